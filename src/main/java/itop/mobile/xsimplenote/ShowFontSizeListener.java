/*
 * Handles a picked font size in the viewer. It stores the size, hides the font view, saves the
 * size as the default note font size if settings are loaded, and then applies it. Unlike the
 * editor's listener, it hides the font view instead of marking it shown.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_FontView;

/** Listener for note text font size selection. */
class ShowFontSizeListener implements EJ_FontView.FontSizeListener {
    final EJ_NoteShowActivity activity;

    ShowFontSizeListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSizeChanged(int size) {
        activity.textSize = size;
        activity.fontView.setVisibility(View.GONE);
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        // With no settings loaded, the size is still applied but not saved.
        if (settings != null) {
            settings.mNoteTextFontSize = size;
            ValritorApplication.getInstance().saveSettings(settings);
        }
        activity.applyTextSize(size);
    }
}
