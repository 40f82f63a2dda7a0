package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Stage 0: the first animation ended, so the logo rotates from -140 to 0 degrees over 500 ms about
 * a point offset by the layout position. Stage 1: ends the sequence and finishes the activity.
 */
class LogoAnimationListener implements Animation.AnimationListener {

	final AlkRotateDlg owner;

	LogoAnimationListener(AlkRotateDlg owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.animStage == 0) {
			System.out.println("rotate pos = " + -owner.posX + " " + (owner.screenHeight - owner.posY));
			// Pivot is relative to the logo view: x uses -posX, y uses screenHeight - posY.
			owner.rotateAnim = new RotateAnimation(-140, 0, -owner.posX, owner.screenHeight - owner.posY);
			owner.rotateAnim.setAnimationListener(owner.rotateAnimListener);
			owner.rotateAnim.setDuration(500);
			owner.rotateAnim.setInterpolator(new DecelerateInterpolator());
			
			owner.logoView.startAnimation(owner.rotateAnim);
		} else if (owner.animStage == 1) {
			// Setting -1 and rotating false stops AlkRotateHandler's loop before finish.
			owner.animStage = -1;
			owner.rotating = false;
			((Activity)owner.context).finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		System.out.println("logo onAnimationRepeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		System.out.println("logo onAnimationStart");
	}
}
