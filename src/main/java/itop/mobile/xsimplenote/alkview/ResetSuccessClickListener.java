/*
 * Closes the ResetSuccessDialog it holds when the view it listens on is clicked.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ResetSuccessClickListener implements View.OnClickListener {
	
	final ResetSuccessDialog dialog;
	
	ResetSuccessClickListener(ResetSuccessDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
