package itop.mobile.xsimplenote;

import android.view.View;

/** Click listener for the close button in rich text note view.
 * Finishes the activity. */
class RtfCloseClickListener implements View.OnClickListener {
    final EJ_RtfNoteShowActivity activity;

    RtfCloseClickListener(EJ_RtfNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the rich text view without returning a result.
        activity.finish();
    }
}
