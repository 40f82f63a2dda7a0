/*
 * Register-now button of the prompt built by LockSettingOpenListener. It opens AlkRegistActivity
 * from the owning listener's activity and then dismisses the dialog, whether or not an account is
 * already stored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

class RegisterNowClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent logIntent = new Intent(owner.activity,
					AlkRegistActivity.class);
			owner.activity.startActivity(logIntent);
			dialog.dismiss();

		}

		RegisterNowClickListener(LockSettingOpenListener openListener,
				CustomAlertDialog theDialog) {
			this.owner = openListener;
			this.dialog = theDialog;
		}

		/**
		 * The listener that built the dialog; its activity is used to start registration.
		 */
		final LockSettingOpenListener owner;
		private final CustomAlertDialog dialog;
	
}
