/*
 * Receives font-size changes from the font picker and applies them to the note screen: it updates
 * the stored size and the title, saves the size into the settings when they exist, then restyles
 * the note body.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_FontView;

import itop.mobile.xsimplenote.ValritorApplication;

class NoteShowFontSizeListener implements EJ_FontView.FontSizeListener {
    final AlkNoteShowActivity activity;

    NoteShowFontSizeListener(AlkNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSizeChanged(int mNoteTextFontSize) {
        activity.textSize = mNoteTextFontSize;
        activity.titleView.setTextSize(activity.textSize);
        EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                .getSettingInfo();
        if (settingInfo != null) {
            settingInfo.mNoteTextFontSize = mNoteTextFontSize;
            ValritorApplication.getInstance().saveSettings(settingInfo);
        }
        // Runs even when the settings are null, so the screen changes without the size being
        // saved.
        activity.applyTextSize(mNoteTextFontSize);
    }
}
