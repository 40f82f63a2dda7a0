package itop.mobile.xsimplenote;

import valritor.note.anim.AnimationUtils;

/** Animation listener that finalizes closing the note info activity.
 * Finishes the activity. */
class InfoCloseFinishListener implements AnimationUtils.AnimationEndCallback {
    final InfoCloseAnimationListener listener;

    InfoCloseFinishListener(InfoCloseAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationDone() {
        // ready is cleared just before finishing, once both close animations are done.
        listener.activity.ready = false;
        listener.activity.finish();
    }
}
