/*
 * Click handler that passes code 0 to the login activity's postMessage.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class LoginSyncClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			activity.postMessage(0);

		}

		LoginSyncClickListener(AlkLoginActivity alkLoginActivity) {
			this.activity = alkLoginActivity;
		}

		/**
		 * The login screen whose postMessage is called.
		 */
		final AlkLoginActivity activity;
	
}
