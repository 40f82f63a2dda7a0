/*
 * Handles messages for AlkGlLockerViewBak. Message 1 requests a GL render and clears
 * layoutPending. Any other code ends a slide: it sets layoutPending, clears dragging, and makes
 * the surface unclickable before reporting the state to the listener. It re-adds childView when
 * state is -2.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

class LockerHandler extends Handler {

	final AlkGlLockerViewBak locker;
	
	LockerHandler(AlkGlLockerViewBak locker) {
		this.locker = locker;
	}
	
	@Override 
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			locker.glSurface.requestRender();
			locker.layoutPending = false;
		}else{
			locker.layoutPending = true;
	        
	        locker.dragging = false;
	        if(locker.listener != null){
	        	// Make the surface unclickable before notifying the listener.
	        	locker.glSurface.setClickable(false);
	        	locker.listener.onStateChanged(locker.state);
	        }
	        // Re-attach the child view when going back.
	        if (locker.state == -2) {
	        	locker.addView(locker.childView);	
	        }
	        
	        // ~ swaps 1 and -2, so the next slide runs the opposite way.
	        locker.state = ~locker.state;
	        locker.direction = ~locker.direction;  
	        
	        // Drops the snapshot reference once the slide is done.
	        locker.snapshot = null;
		}
	}
}
