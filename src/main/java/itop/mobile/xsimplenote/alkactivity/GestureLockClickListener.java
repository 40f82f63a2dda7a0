/*
 * Click handler for the gesture-lock option on the lock settings screen. It reloads the account
 * from preferences and sends a user with no account name to AlkLoginActivity. Otherwise, when
 * lockType is 1, it opens the gesture unlock screen for result with request code 111. Any other
 * lockType makes the click do nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import com.selrelio.pattern.UnlockGesturePasswordActivity;

import itop.mobile.xsimplenote.ValritorApplication;

class GestureLockClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

				// Reloaded on every click, so a login made after the screen opened is seen here.
				activity.helper = activity.helper.loadFromPrefs(activity);
				if (activity.helper.accountName == null || activity.helper.accountName.equals("")) {

					Intent intent = new Intent(activity,
							AlkLoginActivity.class);
					activity.startActivity(intent);
				} else {
					activity.settings = ValritorApplication
							.getInstance().getSettingInfo();
				if (activity.settings.lockType == 1) {
					Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);					
						intent.putExtra("FROM_LOCK_SETTING", "FROM_LOCK_SETTING");
						intent.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
						activity.startActivityForResult(intent, 111);
				}
				}

		}

		GestureLockClickListener(AlkLockSettingActivity alkLockSettingActivity) {
			this.activity = alkLockSettingActivity;
		}

		final AlkLockSettingActivity activity;
	
}
