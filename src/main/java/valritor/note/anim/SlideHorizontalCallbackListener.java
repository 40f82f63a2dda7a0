/*
 * Finishes a horizontal slide: on animation end it lays the view out at the stored left, keeping
 * its top, width and height, then runs the callback if one was given.
 */
package valritor.note.anim;

import android.view.View;
import android.view.animation.Animation;

class SlideHorizontalCallbackListener implements Animation.AnimationListener {

    private final int left;
    private final View view;
    private final AnimationUtils.AnimationEndCallback callback;

    SlideHorizontalCallbackListener(final int left, final View view, final AnimationUtils.AnimationEndCallback callback) {
        this.left = left;
        this.view = view;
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
        final int left = this.left;
        int top = view.getTop();
        final int width = view.getWidth();
        int height = view.getHeight();
        view.clearAnimation();
        view.layout(left, top, left + width, top + height);
        // The callback runs after layout, so it already sees getLeft() equal to left.
        if (callback != null) {
            callback.onAnimationDone();
        }
    }
}
