/*
 * Handles the login-now button of the prompt built by LockSettingOpenListener. It rereads the
 * account, and only if no account name is stored does it open AlkLoginActivity and dismiss the
 * dialog. If an account has appeared in the meantime, the click leaves the dialog open.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.common.AccountInfo;

class LoginNowClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AccountInfo helper = new AccountInfo().loadFromPrefs(owner.activity);
			if(helper.accountName == null || helper.accountName.length() == 0) {
				Intent logIntent = new Intent(owner.activity, AlkLoginActivity.class);
				owner.activity.startActivity(logIntent);
				dialog.dismiss();
			}
				

		}

		LoginNowClickListener(LockSettingOpenListener openListener,
				CustomAlertDialog theDialog) {
			this.owner = openListener;
			this.dialog = theDialog;
		}

		/**
		 * The listener that built the dialog; its activity is used as the context.
		 */
		final LockSettingOpenListener owner;
		private final CustomAlertDialog dialog;
	
}
