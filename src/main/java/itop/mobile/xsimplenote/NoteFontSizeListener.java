/*
 * Applies a new font size from the font view. It stores the size on the activity, marks the font
 * toolbar as shown, saves the size in the app settings when they are loaded and resizes all text
 * editors.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_FontView;

class NoteFontSizeListener
        implements EJ_FontView.FontSizeListener {
    final EJ_NewNoteActivity activity;

    NoteFontSizeListener(EJ_NewNoteActivity act) {
        activity = act;
    }

    @Override
    public void onFontSizeChanged(int fontsize) {
        activity.textSize = fontsize;
        activity.fontToolbarShown = true;
        EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                .getSettingInfo();
        // With no settings object, the size still applies to this note but is not saved.
        if (settingInfo != null) {
            settingInfo.mNoteTextFontSize = fontsize;
            ValritorApplication.getInstance().saveSettings(settingInfo);
        }
        activity.setAllTextSize(fontsize);
    }
}
