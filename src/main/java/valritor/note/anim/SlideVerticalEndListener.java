/*
 * Works as the vertical counterpart of SlideHorizontalEndListener without a callback: when the
 * animation ends, clearAnimation is called and the view is moved so its top is the stored top,
 * with its left and size unchanged.
 */
package valritor.note.anim;

import android.view.View;
import android.view.animation.Animation;

class SlideVerticalEndListener implements Animation.AnimationListener {

    private final View view;
    private final int top;

    SlideVerticalEndListener(final View view, final int top) {
        this.view = view;
        this.top = top;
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
    }
}
