/*
 * Highlights the password-confirmation field, index 3, on each touch-down and returns false so the
 * field still receives the touch.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class PasswordConfirmTouchListener implements View.OnTouchListener {

	final RegisterView owner;
	
	PasswordConfirmTouchListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			owner.highlightField(3);
		}
		return false;		
	}
}
