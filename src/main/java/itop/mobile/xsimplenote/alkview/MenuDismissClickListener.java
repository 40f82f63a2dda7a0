/*
 * Confirms the current choice in the storage dialog on click, through confirmSelection.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MenuDismissClickListener implements View.OnClickListener {

	final StorageDialog owner;
	
	MenuDismissClickListener(StorageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.confirmSelection();
	}
}
