/*
 * Handles a picked font size in the editor. It stores the size, marks the font view as shown,
 * saves the size as the default note font size if settings are loaded, and then applies it to the
 * text.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_FontView;

/** Listener for note text font size selection. */
class NoteFontSizeListener2 implements EJ_FontView.FontSizeListener {
    final EJ_NoteEditActivity activity;

    NoteFontSizeListener2(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSizeChanged(int size) {
        activity.textSize = size;
        activity.fontViewShown = true;
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        // With no settings loaded, the size is still set and applied but is not saved as the
        // default.
        if (settings != null) {
            settings.mNoteTextFontSize = size;
            ValritorApplication.getInstance().saveSettings(settings);
        }
        activity.applyTextSize(size);
    }
}
