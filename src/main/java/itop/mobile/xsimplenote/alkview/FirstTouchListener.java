/*
 * Selects mood 0 on the import dialog as soon as a finger goes down on the view.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class FirstTouchListener implements View.OnTouchListener {

	final ImportAccountDialog owner;
	
	FirstTouchListener(ImportAccountDialog mImportAccountDialog) {
		this.owner = mImportAccountDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.selectMood(0);
		}
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
