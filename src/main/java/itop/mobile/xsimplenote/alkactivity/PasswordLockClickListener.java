/*
 * Click handler for the password-lock option. It reloads the account and sends a user with no
 * account name to AlkLoginActivity. Otherwise, when lockType is 0, it opens
 * AlkPasswordLockActivity for result with request code 111 and ACTION 0. Any other lock type makes
 * the click do nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.ValritorApplication;

class PasswordLockClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			activity.helper = activity.helper.loadFromPrefs(activity);
			if (activity.helper.accountName == null || activity.helper.accountName.equals("")) {

				Intent intent = new Intent(activity,
						AlkLoginActivity.class);
				activity.startActivity(intent);
			} else {
			// Settings are read from the application on each click, replacing the activity's copy
			// before lockType is checked.
			activity.settings = ValritorApplication.getInstance().getSettingInfo();
				if (activity.settings.lockType == 0) {
					Intent intent = new Intent(activity,
							AlkPasswordLockActivity.class);					
					intent.putExtra("FROM_LOCK_SETTING", "FROM_LOCK_SETTING");
					intent.putExtra("ACTION", 0);
					activity.startActivityForResult(intent, 111);
				}
			}

		}

		PasswordLockClickListener(AlkLockSettingActivity alkLockSettingActivity) {
			this.activity = alkLockSettingActivity;
		}

		final AlkLockSettingActivity activity;
	
}
