/*
 * Click handler that forwards every click to AlkNoteShowActivity.applyThemeSchedule, whichever
 * view was clicked.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class NoteShowActionClickListener implements View.OnClickListener {
    final AlkNoteShowActivity activity;

    NoteShowActionClickListener(AlkNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyThemeSchedule();
    }
}
