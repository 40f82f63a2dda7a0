/*
 * Finishes a vertical slide: on animation end the view is laid out with the stored top and its
 * current left, width and height, and only then is a non-null callback run. Example: top 120 on a
 * view at left 10 that is 300 by 40 gives layout(10, 120, 310, 160).
 */
package valritor.note.anim;

import android.view.View;
import android.view.animation.Animation;

class SlideVerticalCallbackListener implements Animation.AnimationListener {

    private final View view;
    private final int top;
    private final AnimationUtils.AnimationEndCallback callback;

    SlideVerticalCallbackListener(final View view, final int top, final AnimationUtils.AnimationEndCallback callback) {
        this.view = view;
        this.top = top;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final int left = view.getLeft();
        final int top = this.top;
        final int width = view.getWidth();
        final int height = view.getHeight();
        view.clearAnimation();
        view.layout(left, top, left + width, top + height);
        if (callback != null) {
            callback.onAnimationDone();
        }
    }
}
