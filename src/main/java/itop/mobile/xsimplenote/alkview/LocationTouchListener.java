/*
 * Each touch-down opens the area picker, then highlights the location field, index 5; returning
 * false lets the field handle the touch.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class LocationTouchListener implements View.OnTouchListener {

	final RegisterView owner;
	
	LocationTouchListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			owner.openNoteArea();
			owner.highlightField(5);
		}

		return false;
	}
}
