/*
 * Closes the storage dialog on click without confirming any selection.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MenuCancelClickListener implements View.OnClickListener {

	final StorageDialog owner;
	
	MenuCancelClickListener(StorageDialog owner) {
		 this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
