/*
 * Keeps AlkGlLockerView's flags in step with its slide animation. locked is true while the
 * animation runs. At the end it clears locked and dragging, reports the state to the listener, and
 * shows slideView only when state is -2. It then bit-inverts state and direction.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;
import android.view.animation.Animation;

class LockerAnimationListener implements Animation.AnimationListener {

	final AlkGlLockerView view;
	
	LockerAnimationListener(AlkGlLockerView view) {
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animation paramAnimation) {
	    view.locked = true;
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) { }

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
	    view.locked = false;
	    view.dragging = false;
	    if(view.listener != null){
	        view.listener.onSlideEnd(view.state);
	    }
	    if(view.state == -2){
	        view.slideView.setVisibility(View.VISIBLE);
	    }else{
	        view.slideView.setVisibility(View.GONE);
	    }
	    // Bitwise NOT swaps 1 and -2, since ~1 is -2 and ~(-2) is 1, so state alternates between
	    // those two values.
	    view.state = ~view.state;
	    view.direction = ~view.direction;  
	}

}
