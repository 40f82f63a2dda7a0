/*
 * Starts clearing the checked accounts, which shows the progress dialog first, then closes the
 * selection dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ClearDataConfirmListener implements View.OnClickListener {

	final ClearDataDialog dialog;
	
	ClearDataConfirmListener(ClearDataDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.startClearing();
		dialog.dismiss();
	}
	
}
