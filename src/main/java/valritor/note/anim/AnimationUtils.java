/*
 * Plays fixed-length view animations for sliding, fading and rotating. Each slide method attaches
 * a listener from this package that, when the animation ends, clears it and calls layout so the
 * view really sits at the end position. The Then variants also run an AnimationEndCallback after
 * that move. fadeAlpha and rotateThen only fire the callback, and rotate has no listener, so those
 * three leave the layout as it was.
 */
package valritor.note.anim;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

	/**
	 * Invoked when an animation finishes, after the relayout for slides; every caller here skips a
	 * null callback.
	 */
	public static interface AnimationEndCallback {
		void onAnimationDone();
	}

	/**
	 * from and to are pixel offsets for the 1000 ms overshooting slide, and to is also the left
	 * the view is laid out at afterwards. Example: from -300, to 0 on a view 200 wide, top 50 and
	 * 80 high ends with layout(0, 50, 200, 130).
	 */
	public static void slideHorizontal(final int from, final int to,
			final View view) {
		final TranslateAnimation ta = new TranslateAnimation(from, to, 0, 0);
		final OvershootInterpolator oi = new OvershootInterpolator();
		ta.setInterpolator(oi);
		ta.setDuration(1000);
		ta.setAnimationListener(new SlideHorizontalEndListener(to, view));
		view.startAnimation(ta);
	}

	/**
	 * Runs for 200 ms with accelerate/decelerate easing and no overshoot, then calls the callback
	 * after the relayout.
	 */
	public static void slideHorizontalThen(final int from, final int to, final View view,
			final AnimationEndCallback callback) {
		final TranslateAnimation ta = new TranslateAnimation(from, to, 0, 0);
		final AccelerateDecelerateInterpolator oi = new AccelerateDecelerateInterpolator();
		ta.setInterpolator(oi);
		ta.setDuration(200);
		ta.setAnimationListener(new SlideHorizontalCallbackListener(to, view, callback));
		view.startAnimation(ta);
	}

	public static void slideVertical(final int from, final int to, final View view) {
		final TranslateAnimation ta = new TranslateAnimation(0, 0, from, to);
		final OvershootInterpolator oi = new OvershootInterpolator();
		ta.setInterpolator(oi);
		ta.setDuration(600);
		ta.setAnimationListener(new SlideVerticalEndListener(view, to));
		view.startAnimation(ta);
	}

	public static void slideVerticalThen(final int from, final int to, final View view,
			final AnimationEndCallback callback) {
		final TranslateAnimation ta = new TranslateAnimation(0, 0, from, to);
		// Tension 1 overshoots less than the default interpolator used by slideVertical.
		final OvershootInterpolator oi = new OvershootInterpolator(1);
		ta.setInterpolator(oi);
		ta.setDuration(600);
		ta.setAnimationListener(new SlideVerticalCallbackListener(view, to, callback));
		view.startAnimation(ta);
	}

	public static void fadeAlpha(final float fromAlpha, final float toAlpha, final View view,
			final AnimationEndCallback callback) {
		// A null view does nothing, and the callback never runs.
		if (view != null) {
			// fillAfter is not set, so once the animation ends the view is drawn at its own alpha
			// again.
			final AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);
			aa.setDuration(200);
			aa.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(final Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (callback != null) {
						callback.onAnimationDone();
					}

				}
			});
			view.startAnimation(aa);
		}
	}

	public static void rotate(final int from, final int to, final View view) {
		// Pivots on the left edge at half the view's height; with no fillAfter, the rotation is
		// not kept after it ends.
		final RotateAnimation ra = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		final OvershootInterpolator oi = new OvershootInterpolator();
		ra.setInterpolator(oi);
		ra.setDuration(1000);
		view.startAnimation(ra);
	}


	public static void rotateThen(final int from, final int to, final View view, final AnimationEndCallback callback) {
		final RotateAnimation ra = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		final OvershootInterpolator oi = new OvershootInterpolator();
		ra.setInterpolator(oi);
		ra.setDuration(1000);
		ra.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				if (callback != null) {
					callback.onAnimationDone();
				}
			}
		});
		view.startAnimation(ra);
	}

}
