/*
 * Sends the OK button to StorageDialog2.confirmSelection, which decides whether to dismiss, warn
 * or move the data.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class StorageOkClickListener implements View.OnClickListener {
	final StorageDialog2 owner;

	StorageOkClickListener(StorageDialog2 storageDialog2) {
		owner = storageDialog2;
	}
	
	@Override
	public void onClick(View v) {
		owner.confirmSelection();
	}
}
