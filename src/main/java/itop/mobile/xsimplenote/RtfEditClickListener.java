package itop.mobile.xsimplenote;

import android.view.View;

/** Click listener for showing note properties in rich text view. */
class RtfEditClickListener implements View.OnClickListener {
    final EJ_RtfNoteShowActivity activity;

    RtfEditClickListener(EJ_RtfNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Despite the class name, this click shows note properties.
        activity.showNoteProps();
    }
}
