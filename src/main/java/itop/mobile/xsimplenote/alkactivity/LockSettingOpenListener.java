/*
 * Click handler for turning the lock on or off on the lock settings screen. With no stored account
 * name it shows a dialog offering login, cancel or registration, and hands this listener and the
 * dialog to each button listener. With an account it picks the target screen and request code from
 * lockEnabled and settings.lockType. When the lock is enabled, lockType 1 opens the gesture unlock
 * screen and any other type opens the password screen, both with code 222. When it is disabled,
 * the password screen opens with 111 for type 1 and with 444 otherwise.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import com.selrelio.pattern.UnlockGesturePasswordActivity;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;

class LockSettingOpenListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AccountInfo helper;
			// Reads the account fresh from preferences, apart from the activity's own helper
			// field.
			helper = new AccountInfo().loadFromPrefs(activity);
			if (helper.accountName == null || helper.accountName.equals("")) {
				// Not logged in: offer login or registration
				CustomAlertDialog dialog = new CustomAlertDialog(activity);
				dialog.setTitle(activity.getString(R.string.alk_login_tips_title));
				dialog.setMessage(activity
						.getString(R.string.alk_login_tips_content));
				dialog.setLeftAligned();
				dialog.setOkButton(activity.getString(R.string.alk_login_now),
						new LoginNowClickListener(this, dialog));
				dialog.setCancelButton(activity.getString(R.string.cancel_string),
						new LoginTipDismissListener(this, dialog));
				dialog.setPositiveButton(activity.getString(R.string.alk_register_now),
						new RegisterNowClickListener(this, dialog));

				dialog.setLeftAligned();
				dialog.show();
				
			} else {
				// activity.settings must already be loaded when this runs; this listener reads it
				// but does not refresh it.
				if (activity.lockEnabled) {
					if (activity.settings.lockType == 1) {
						Intent intent = new Intent(activity,
								UnlockGesturePasswordActivity.class);
						intent.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
						intent.putExtra("FROM_LOCK_SETTING", 
										"FROM_LOCK_SETTING");
						activity.startActivityForResult(intent, 222);
					} else {
						Intent intent = new Intent(activity,
								AlkPasswordLockActivity.class);
						intent.putExtra("ACTION", 0);
						intent.putExtra("FROM_LOCK_SETTING", "FROM_LOCK_SETTING");
						// Only the enabled, non-gesture path adds the FROM_ICON extra.
						intent.putExtra("FROM_ICON", "FROM_ICON");
						activity.startActivityForResult(intent, 222);
					}
				} else {
					if (activity.settings.lockType == 1) {
						Intent intent = new Intent(activity,
								AlkPasswordLockActivity.class);
						intent.putExtra("FROM_LOCK_SETTING", "FROM_LOCK_SETTING");
						intent.putExtra("ACTION", 0);

						activity.startActivityForResult(intent, 111);

					} else {
						Intent intent = new Intent(activity,
								AlkPasswordLockActivity.class);
						intent.putExtra("FROM_LOCK_SETTING", "FROM_LOCK_SETTING");
						intent.putExtra("ACTION", 0);

						activity.startActivityForResult(intent, 444);

					}
				}
			}

		}

		LockSettingOpenListener(AlkLockSettingActivity alkLockSettingActivity) {
			this.activity = alkLockSettingActivity;
		}

		final AlkLockSettingActivity activity;
	
}
