/*
 * Selects mood 1 on the import dialog on finger down; returning false lets the view still handle
 * the touch.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.MotionEvent;
import android.view.View;

class SecondTouchListener implements View.OnTouchListener {

	final ImportAccountDialog owner;
	
	SecondTouchListener(ImportAccountDialog mImportAccountDialog) {
		 this.owner =  mImportAccountDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.selectMood(1);
		}
		return false;
	}
}
