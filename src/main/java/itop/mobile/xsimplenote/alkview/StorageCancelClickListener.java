/*
 * Closes the storage dialog without changing settings or notifying its listener.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class StorageCancelClickListener implements View.OnClickListener {
	final StorageDialog2 owner;

	StorageCancelClickListener(StorageDialog2 storageDialog2) {
		owner = storageDialog2;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
