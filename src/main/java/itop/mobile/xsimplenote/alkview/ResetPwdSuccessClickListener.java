/*
 * Closes the ResetPwdSuccessDialog it was built with when the view it is attached to is clicked.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ResetPwdSuccessClickListener implements View.OnClickListener {
	
	final ResetPwdSuccessDialog dialog;
	
	ResetPwdSuccessClickListener(ResetPwdSuccessDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
