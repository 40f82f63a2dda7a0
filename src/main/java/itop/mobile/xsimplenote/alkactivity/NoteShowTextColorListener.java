/*
 * Receives text-color picks from the graffiti color toolbar. The chosen color is always kept in
 * the activity's textColor, but it is saved to settings and applied to the note only while the
 * toolbar reports itself locked.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_GraffitiColorToolbar;

import itop.mobile.xsimplenote.ValritorApplication;

class NoteShowTextColorListener implements EJ_GraffitiColorToolbar.ColorSelectListener {
    final AlkNoteShowActivity activity;

    NoteShowTextColorListener(AlkNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int mNoteTextColor) {
        activity.textColor = mNoteTextColor;
        if (activity.colorToolbar.isLocked()) {
            EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                    .getSettingInfo();
            // Missing settings skip the save, yet the color is still applied.
            if (settingInfo != null) {
                settingInfo.mNoteTextColor = mNoteTextColor;
                ValritorApplication.getInstance().saveSettings(settingInfo);
            }
            activity.applyTextColor(mNoteTextColor);
        }
    }
}
