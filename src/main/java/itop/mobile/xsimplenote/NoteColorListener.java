/*
 * Handles a newly picked text colour in the editor. It stores the colour on the activity, marks
 * the colour toolbar as shown, saves the colour as the default note text colour if settings are
 * loaded, and then applies it to the text.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_GraffitiColorToolbar;

/** Listener for note text color selection. */
class NoteColorListener implements EJ_GraffitiColorToolbar.ColorSelectListener {
    final EJ_NoteEditActivity activity;

    NoteColorListener(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.textColor = color;
        activity.colorToolbarShown = true;
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        // With no settings loaded, the colour is still stored and applied to this note but is not
        // saved.
        if (settings != null) {
            settings.mNoteTextColor = color;
            ValritorApplication.getInstance().saveSettings(settings);
        }
        activity.applyTextColor(color);
    }
}
