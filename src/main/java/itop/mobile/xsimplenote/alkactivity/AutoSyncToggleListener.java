/*
 * Flips the auto-sync switch on the auto-sync settings screen. Turning it on needs a stored
 * account name; without one it shows a three-button prompt and returns with nothing changed. Each
 * of the prompt's login, cancel and register listeners is given this listener and the dialog.
 * Otherwise it unlocks or greys out the two network-choice rows and flips
 * activity.autoSyncEnabled. It then swaps the switch icons, shows or hides the menu layout and
 * saves the new autoSync value through the application's settings.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;

class AutoSyncToggleListener implements View.OnClickListener {

	final AlkSettingAutoSyncActivity activity;

	AutoSyncToggleListener(AlkSettingAutoSyncActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		// Only switching on is gated by the login check; switching off always goes ahead.
		if (!activity.autoSyncEnabled) {
			AccountInfo accountInfo = new AccountInfo()
					.loadFromPrefs(activity);
			if ((accountInfo.accountName == null)
					|| (accountInfo.accountName.equals(""))) { // 弹出登录提示
				CustomAlertDialog dialog = new CustomAlertDialog(
						activity);
				dialog.setTitle(activity
						.getString(R.string.alk_login_tips_title));
				dialog.setMessage(activity
						.getString(R.string.alk_login_tips_content));
				dialog.setLeftAligned();
				dialog.setOkButton(
						activity.getString(R.string.alk_login_now),
						new AutoSyncLoginNowListener(this, dialog));
				dialog.setCancelButton(
						activity.getString(R.string.cancel_string),
						new AutoSyncLoginCancelListener(this, dialog));
				dialog.setPositiveButton(
						activity.getString(R.string.alk_register_now),
						new AutoSyncRegisterNowListener(this, dialog));
				dialog.show();
				// Returning here leaves autoSyncEnabled false and skips the save, so the switch
				// stays off until the user has an account and taps again.
				return;
			}
			// The row changes are chosen from the old state, before the flip below: an off switch
			// makes the rows clickable, an on switch locks them and greys their background.
			activity.anyNetLayout.setClickable(true);
			activity.wifiOnlyLayout.setClickable(true);
			activity.anyNetLayout
					.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
			activity.wifiOnlyLayout
					.setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
		} else {
			activity.anyNetLayout.setClickable(false);
			activity.wifiOnlyLayout.setClickable(false);
			activity.anyNetLayout
					.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
			activity.wifiOnlyLayout
					.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
		}
		// Example: an old value of false becomes true, so the branch below shows the "on" icons
		// and makes menu_layout visible.
		activity.autoSyncEnabled = !activity.autoSyncEnabled;
		if (activity.autoSyncEnabled) {
			activity.findViewById(R.id.auto_change_icon).setBackgroundResource(
					R.drawable.ej_setting_shoudongtongbu);
			activity.findViewById(R.id.auto_state).setBackgroundResource(
					R.drawable.ej_setting_on);
			activity.findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.auto_change_icon).setBackgroundResource(
					R.drawable.ej_setting_zidongtongbu);
			activity.findViewById(R.id.auto_state).setBackgroundResource(
					R.drawable.ej_setting_off);
			activity.findViewById(R.id.menu_layout).setVisibility(View.GONE);
		}
		// settingInfo is fetched again from the application, and autoSync is set to the new flag
		// before the save.
		activity.settingInfo = ValritorApplication.getInstance()
				.getSettingInfo();
		activity.settingInfo.autoSync = activity.autoSyncEnabled;
		ValritorApplication.getInstance().saveSettings(
				activity.settingInfo);
	}
}
