/*
 * Confirm-button handlers for two logout dialogs: one opened through MoreMenuLogoutListener, the
 * other through PersonalDataLogoutListener, each reaching the hosting activity through its owner's
 * menuListener. Both clear the stored account fields, persist them to preferences, switch off auto
 * sync and the lock in the setting info, send four broadcasts, then dismiss the dialog and finish
 * the activity. The steps after the first call run only when the application holds an account
 * object; otherwise the click leaves the dialog open and changes nothing else here.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import com.selrelio.pattern.CurrentActivity;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;

class LogoutConfirmListener implements View.OnClickListener {
    final MoreMenuLogoutListener logoutMenuListener;

    LogoutConfirmListener(MoreMenuLogoutListener logoutMenuListener, CustomAlertDialog dialog) {
        this.logoutMenuListener = logoutMenuListener;
        this.dialog = dialog;
    }

    private final CustomAlertDialog dialog;

    @Override
    public void onClick(View v) {
        // Runs before the null check, so it happens even when no account object is held.
        CurrentActivity.clear(logoutMenuListener.menuListener.activity);
        AccountInfo accoutInfo = ValritorApplication.getInstance()
                .getSettingsHolder();
        if (null != accoutInfo) {
            accoutInfo.registId = null;
            accoutInfo.accountName = null;
            accoutInfo.registerFlag = false;
            accoutInfo.cloudNoteCount = 0;
            accoutInfo.cloudSpaceSize = 0;
            accoutInfo.totalSpaceSize = 0;
            accoutInfo.shareCloudCount = 0;
            // The same object is written back to the application and then saved, so the in-memory
            // holder and the stored preferences agree after logout.
            ValritorApplication.getInstance().setSettingsHolder(accoutInfo);
            accoutInfo.saveToPrefs(logoutMenuListener.menuListener.activity
                    .getBaseContext());

            EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                    .getSettingInfo();
            // Both settings go back to off; lockOpen is stored as the text form of false, that is
            // "false".
            settingInfo.autoSync = false;
            settingInfo.lockOpen = String.valueOf(false);
            ValritorApplication.getInstance().saveSettings(settingInfo);
            // Other parts of the app listen for these action names; all four broadcasts are sent,
            // in this order, before the dialog is dismissed and the activity finishes.
            logoutMenuListener.menuListener.activity.sendBroadcast(new Intent(
                    "accout_change"));
            logoutMenuListener.menuListener.activity.sendBroadcast(new Intent(
                    "remind_Change"));
            logoutMenuListener.menuListener.activity.sendBroadcast(new Intent(
                    "go_to_default_dir"));
            logoutMenuListener.menuListener.activity.sendBroadcast(new Intent(
                    "tencent_logout"));
            // Dismissing before finish keeps the dialog window from outliving the activity that
            // owns it.
            dialog.dismiss();
            logoutMenuListener.menuListener.activity.finish();
        }
    }
}

/**
 * Same logout sequence as LogoutConfirmListener, but its owner is a PersonalDataLogoutListener,
 * whose menuListener is an AccountMenuClickListener that supplies the activity.
 */
class AccountMenuLogoutConfirmListener implements View.OnClickListener {

	final PersonalDataLogoutListener owner;
	private final CustomAlertDialog dialog;

	AccountMenuLogoutConfirmListener(PersonalDataLogoutListener owner, CustomAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		CurrentActivity.clear(owner.menuListener.activity);
		AccountInfo accountinfo = ValritorApplication
				.getInstance().getSettingsHolder();
		if (accountinfo != null) {
			accountinfo.registId = null;
			accountinfo.accountName = null;
			accountinfo.registerFlag = false;
			accountinfo.cloudNoteCount = 0;
			accountinfo.cloudSpaceSize = 0;
			accountinfo.totalSpaceSize = 0;
			accountinfo.shareCloudCount = 0;
			ValritorApplication.getInstance()
					.setSettingsHolder(accountinfo);
			accountinfo.saveToPrefs(owner.menuListener.activity.getBaseContext());

			EJ_SettingInfo settingInfo = ValritorApplication
					.getInstance().getSettingInfo();
			settingInfo.autoSync = false;
			settingInfo.lockOpen = String.valueOf(false);
			ValritorApplication.getInstance().saveSettings(
					settingInfo);

			owner.menuListener.activity.sendBroadcast(new Intent(
					"accout_change"));
			owner.menuListener.activity.sendBroadcast(new Intent(
					"remind_Change"));
			owner.menuListener.activity.sendBroadcast(new Intent(
					"go_to_default_dir"));
			owner.menuListener.activity.sendBroadcast(new Intent(
					"tencent_logout"));

			dialog.dismiss();
			owner.menuListener.activity.finish();
		}
	}
}
