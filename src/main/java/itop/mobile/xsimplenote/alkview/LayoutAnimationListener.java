/*
 * Reads AlkRotateDlg.animState when the layout animation ends: state 0 ends the sequence and shows
 * the logo, state 1 chains a slide of the logo to the left.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class LayoutAnimationListener implements Animation.AnimationListener {

	final AlkRotateDlg owner;

	LayoutAnimationListener(AlkRotateDlg owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		System.out.println("layout onAnimationStart");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		System.out.println("layout onAnimationRepeat");
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("layout onAnimationEnd");
		// Resetting to -1 and clearing animating also stops AlkRotateHandler's self-reposting
		// loop.
		if (owner.animState == 0) {
			
			owner.animState = -1;
			owner.animating = false;
			owner.logoView.setVisibility(View.VISIBLE);
		} else if (owner.animState == 1) {
			// Slides left by the content view's full width as read now, e.g. 0 to -480 for a
			// 480-pixel view.
			owner.slideAnim = new TranslateAnimation(0, -owner.contentView.getWidth(), 0, 0);
			owner.slideAnim.setAnimationListener(owner.slideListener);
			owner.slideAnim.setDuration(500);
			owner.logoView.startAnimation(owner.slideAnim);
		}
	}
}
