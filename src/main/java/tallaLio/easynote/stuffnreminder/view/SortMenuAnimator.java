/*
 * Animates the sort menu's height one step per run, each step a quarter of maxHeight, and posts
 * itself back to the menu handler until the end is reached. State -1 shrinks the menu to 0 and
 * hides it. Any other state grows it up to maxHeight.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;
import android.view.ViewGroup;

class SortMenuAnimator implements Runnable {
	final EasyNotePromptSortMenuView outerView;
	SortMenuAnimator(EasyNotePromptSortMenuView v) {
		outerView = v;
	}
	@Override
	public void run() {
		// With maxHeight 200 the step is 50, so opening fully from 0 takes four runs.
		int animStep = outerView.maxHeight / 4;
		
		if (outerView.state == -1) {
			ViewGroup.LayoutParams params1 = outerView.menuView.getLayoutParams();
			// The new height is derived from the measured height, not from the layout params.
			params1.height = outerView.menuView.getHeight() - animStep;
			if(params1.height <= 0) {
				params1.height = 0;
				outerView.menuView.setLayoutParams(params1);
				outerView.menuView.setVisibility(View.GONE);				
			}
			else {
				outerView.menuView.setLayoutParams(params1);
				outerView.menuHandler .post(this);
			}
		} else {
			ViewGroup.LayoutParams params2 = outerView.menuView.getLayoutParams();
			params2.height = outerView.menuView.getHeight() + animStep;
			// Clamping to maxHeight stops the animation from overshooting and ends the reposting.
			if (params2.height >= outerView.maxHeight) {
				params2.height = outerView.maxHeight;
				outerView.menuView.setLayoutParams(params2);
			} else {
				outerView.menuView.setLayoutParams(params2);
				outerView.menuHandler.post(this);
			}
		}
	
	}
}
