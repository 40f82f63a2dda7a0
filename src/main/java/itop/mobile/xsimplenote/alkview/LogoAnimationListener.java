/*
 * Chains AlkRotateDlg's logo animations by animState when one ends: in state 0 it starts a 500 ms
 * decelerating rotation from -140 degrees back to 0, and in state 1 it stops the loop and finishes
 * the activity.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

class LogoAnimationListener implements Animation.AnimationListener {

	final AlkRotateDlg owner;

	LogoAnimationListener(AlkRotateDlg owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.animState == 0) {
			System.out.println("rotate pos = " + -owner.pivotX + " " + (owner.pivotY - owner.pivotOffset));
			// Pivot is relative to the logo view: x uses -pivotX, y uses pivotY - pivotOffset, as hideWithRotate does.
			owner.rotateAnim = new RotateAnimation(-140, 0, -owner.pivotX, owner.pivotY - owner.pivotOffset);
			// The end of this rotation goes to the owner's rotateListener, not back to this
			// listener.
			owner.rotateAnim.setAnimationListener(owner.rotateListener);
			owner.rotateAnim.setDuration(500);
			// Decelerating makes the logo slow down as it settles at 0 degrees.
			owner.rotateAnim.setInterpolator(new DecelerateInterpolator());
			
			owner.logoView.startAnimation(owner.rotateAnim);
		} else if (owner.animState == 1) {
			// Setting -1 and animating false stops AlkRotateHandler's loop before finish.
			owner.animState = -1;
			owner.animating = false;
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
