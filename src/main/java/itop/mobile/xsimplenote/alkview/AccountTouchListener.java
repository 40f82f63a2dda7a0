/*
 * Highlights the account field, index 0, on each touch-down and returns false so the field still
 * takes focus and the touch.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class AccountTouchListener implements View.OnTouchListener {

	final RegisterView owner;
	
	AccountTouchListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			owner.highlightField(0);
		}
		return false;		
	}
}
