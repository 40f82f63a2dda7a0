package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.CustomAlertDialog;

import com.selrelio.pattern.CurrentActivity;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;

/**
 * Confirms logout: clears the lock pattern, account data and account-dependent settings, notifies
 * listeners, then closes the screen.
 */
class LogoutConfirmListener implements View.OnClickListener {

	final LogoutOwner owner;
	private final CustomAlertDialog dialog;

	LogoutConfirmListener(LogoutOwner owner, CustomAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		CurrentActivity.clearLockPattern(owner.listener.activity);
		AccountInfo accountinfo = ValritorApplication
				.getInstance().getSettingsHolder();
		// When no account holder exists, nothing is cleared and the dialog stays open.
		if (accountinfo != null) {
			accountinfo.registId = null;
			accountinfo.accountName = null;
			accountinfo.registerFlag = false;
			accountinfo.cloudNoteCount = 0;
			accountinfo.cloudSpaceSize = 0;
			accountinfo.totalSpaceSize = 0;
			accountinfo.shareCloudCount = 0;
			// The cleared account is stored both in the application holder and in prefs so memory
			// and storage agree.
			ValritorApplication.getInstance()
					.setSettingsHolder(accountinfo);
			accountinfo.saveToPrefs(owner.listener.activity.getBaseContext());

			EJ_SettingInfo settingInfo = ValritorApplication
					.getInstance().getSettingInfo();
			// Auto sync and the lock are turned off because both depend on a logged-in account.
			settingInfo.autoSync = false;
			settingInfo.lockOpen = String.valueOf(false);
			ValritorApplication.getInstance().saveSettings(
					settingInfo);

			// Broadcasts go out after the settings are saved so receivers see the logged-out
			// state.
			owner.listener.activity.sendBroadcast(new Intent(
					"accout_change"));
			owner.listener.activity.sendBroadcast(new Intent(
					"remind_Change"));
			owner.listener.activity.sendBroadcast(new Intent(
					"go_to_default_dir"));
			owner.listener.activity.sendBroadcast(new Intent(
					"tencent_logout"));

			dialog.dismiss();
			owner.listener.activity.finish();
		}
	}
}
