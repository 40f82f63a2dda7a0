package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.anim.AnimationUtils;

/** Animation listener that shows the info view and rotates it in. */
class InfoHideAnimationListener implements AnimationUtils.AnimationEndCallback {
    final EJ_NoteShowInfoActivity activity;

    InfoHideAnimationListener(EJ_NoteShowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationDone() {
        // ready is cleared before the info view is shown and rotated from -180 to 0.
        activity.ready = false;
        activity.infoView.setVisibility(View.VISIBLE);
        AnimationUtils.rotate(-180, 0, activity.infoView);
    }
}
