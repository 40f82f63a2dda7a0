/*
 * Handles a picked text colour in the viewer. It always stores the colour and hides the toolbar,
 * but saves and applies it only while the toolbar reports that it is locked.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_GraffitiColorToolbar;

/** Listener for note text color selection. */
class ShowNoteColorListener implements EJ_GraffitiColorToolbar.ColorSelectListener {
    final EJ_NoteShowActivity activity;

    ShowNoteColorListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.textColor = color;
        activity.colorToolbar.setVisibility(View.GONE);
        // When the toolbar is not locked, textColor still changes, but the text is not recoloured
        // and nothing is saved.
        if (activity.colorToolbar.isLocked()) {
            EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
            if (settings != null) {
                settings.mNoteTextColor = color;
                ValritorApplication.getInstance().saveSettings(settings);
            }
            activity.applyTextColor(color);
        }
    }
}
