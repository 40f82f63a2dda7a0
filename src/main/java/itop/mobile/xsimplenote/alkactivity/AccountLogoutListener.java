/*
 * Asks the user to confirm logging out through a CustomAlertDialog that is built fresh on each
 * click. The OK button gets DeletePasswordListener and Cancel gets DialogDismissListener2. Both
 * are given this listener and the dialog, so they can reach the activity and close the same
 * dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;

class AccountLogoutListener implements View.OnClickListener {
	final AlkAccountInfoActivity activity;

	AccountLogoutListener(AlkAccountInfoActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		final CustomAlertDialog dialog = new CustomAlertDialog(activity);
		dialog.setTitle(activity.getString(R.string.ej_log_out_title));
		dialog.setMessage(activity
				.getString(R.string.text_log_out_confirm_str));
		dialog.setOkButton(activity.getString(R.string.ok_string),
                new DeletePasswordListener(this,dialog));
		dialog.setCancelButton(activity.getString(R.string.cancel_string),
                new DialogDismissListener2(this,dialog));
		dialog.show();

	}
}
