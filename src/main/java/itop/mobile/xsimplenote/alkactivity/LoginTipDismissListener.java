/*
 * Cancel button listener for the login prompt dialog; it only dismisses that dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class LoginTipDismissListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			this.dialog.dismiss();

		}

		LoginTipDismissListener(LockSettingOpenListener openListener,
				CustomAlertDialog theDialog) {
			this.owner = openListener;
			this.dialog = theDialog;
		}

		final LockSettingOpenListener owner;
		/**
		 * The dialog this button closes, given at construction.
		 */
		private final CustomAlertDialog dialog;
	
}
