/*
 * Keeps a locker reference that it never reads. Attaching it as a click listener makes the view
 * clickable while clicks change nothing.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * OnClickListener that does nothing.
 */
class NoOpClickListener implements View.OnClickListener{

	final AlkGlLockerViewBak locker;
	
	NoOpClickListener(AlkGlLockerViewBak locker) {
		this.locker = locker;
	}
	
	@Override
	public void onClick(View v) {
	    // No operation.
	}
	
}
