/*
 * Cancel handler for the logout dialog: it only dismisses the dialog, leaving the account settings
 * and the activity untouched.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DialogDismissListener2 implements View.OnClickListener {

	final AccountLogoutListener activity;

	private final CustomAlertDialog dialog;

	DialogDismissListener2(AccountLogoutListener activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
