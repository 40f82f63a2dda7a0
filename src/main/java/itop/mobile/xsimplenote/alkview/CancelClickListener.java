/*
 * Closes the import account dialog when its cancel control is clicked, with no other effect.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ImportAccountDialog owner;
	
	CancelClickListener(ImportAccountDialog mImportAccountDialog2) {
		this.owner = mImportAccountDialog2;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
