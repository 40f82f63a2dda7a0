/*
 * Turns a menu row black on touch down and white on touch up. Returning false leaves the event to
 * the row's click listener.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {
	final NoteMenuDialog outerDialog;
	MenuTouchListener(NoteMenuDialog nd) {
		outerDialog = nd;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundColor(0xFF000000);
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundColor(0xFFFFFFFF);
			break;
		}
		return false;
	}
}
