/*
 * Each touch-down highlights the birthday field, index 6, and opens the date prompt; returning
 * false leaves the touch to the field.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class BirthdayTouchListener implements View.OnTouchListener {

	final RegisterView owner;
	
	BirthdayTouchListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				owner.highlightField(6);
				owner.openDatePrompt();
			}
			
			return false;
	}

}
