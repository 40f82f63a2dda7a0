package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.anim.AnimationUtils;

/** Animation listener that hides the info view and slides the icon out. */
class InfoCloseAnimationListener implements AnimationUtils.AnimationEndCallback {
    final EJ_NoteShowInfoActivity activity;

    InfoCloseAnimationListener(EJ_NoteShowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationDone() {
        activity.infoView.setVisibility(View.GONE);
        // The icon slides 0 to -65 after the view is hidden, and the activity finishes when that
        // ends.
        AnimationUtils.slideHorizontalThen(0, -65, activity.iconView, new InfoCloseFinishListener(this));
    }
}
