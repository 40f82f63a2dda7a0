package itop.mobile.xsimplenote;

import android.view.View;

/** Click listener for closing the note info view. */
class NoteInfoCloseClickListener implements View.OnClickListener {
    final EJ_NoteShowInfoActivity activity;

    NoteInfoCloseClickListener(EJ_NoteShowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing runs the exit animation instead of finishing directly.
        activity.animateOut();
    }
}
