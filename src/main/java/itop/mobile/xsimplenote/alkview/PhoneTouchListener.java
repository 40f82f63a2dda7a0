/*
 * Highlights the phone field, index 1, on each touch-down and returns false so the field still
 * receives the touch.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class PhoneTouchListener implements View.OnTouchListener {

	final RegisterView owner;
	
	PhoneTouchListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			owner.highlightField(1);
		}
		return false;
	}
}
