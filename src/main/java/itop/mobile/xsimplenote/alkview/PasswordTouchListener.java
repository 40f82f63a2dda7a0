/*
 * Highlights the password field, index 2, on each touch-down and returns false so the field still
 * receives the touch.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class PasswordTouchListener implements View.OnTouchListener {

	final RegisterView owner;
	
	PasswordTouchListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			owner.highlightField(2);
		}
		return false;
	}
}
