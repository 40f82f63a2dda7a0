/*
 * Closes the import info dialog when its finish view is clicked.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class InfoDialogDismissListener implements View.OnClickListener {

	final ImportInfoDialog owner;
	
	InfoDialogDismissListener(ImportInfoDialog mImportInfoDialog) {
		 this.owner = mImportInfoDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
