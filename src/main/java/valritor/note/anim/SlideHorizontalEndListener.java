/*
 * Fixes a view where a horizontal slide ended: on animation end it clears the animation and lays
 * the view out with the stored left, its current top and its unchanged size, and it calls nothing
 * else.
 */
package valritor.note.anim;

import android.view.View;
import android.view.animation.Animation;

class SlideHorizontalEndListener implements Animation.AnimationListener {

    private final int left;
    private final View view;

    SlideHorizontalEndListener(final int left, final View view) {
        this.left = left;
        this.view = view;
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
    }
}
