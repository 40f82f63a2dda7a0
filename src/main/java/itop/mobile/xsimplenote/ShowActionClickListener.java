/*
 * Calls the viewer's applyThemeSchedule on every click, whichever view was clicked.
 */
package itop.mobile.xsimplenote;

import android.view.View;

/** Click listener that applies the theme schedule. */
class ShowActionClickListener implements View.OnClickListener {
    final EJ_NoteShowActivity activity;

    ShowActionClickListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyThemeSchedule();
    }
}
