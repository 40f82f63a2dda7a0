/*
 * Dismisses the ClearDataDialog passed in when clicked, without starting any clearing.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ClearDataCancelListener implements View.OnClickListener {

	final ClearDataDialog dialog;
	
	ClearDataCancelListener(ClearDataDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
