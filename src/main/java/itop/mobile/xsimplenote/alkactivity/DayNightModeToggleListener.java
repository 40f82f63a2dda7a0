/*
 * Turns automatic day/night switching on or off. Turning it on needs a stored account name;
 * without one it shows a login prompt wired to the day/night login, cancel and register listeners,
 * then returns. Otherwise it resets the note background model to -1, flips settings.autoFlag and
 * swaps the switch icons. It then shows either the time-range rows or the manual mode layout,
 * saves the activity's settings and starts DayNightChangeService with the new flag.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.data.EJ_NoteBgData;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.service.DayNightChangeService;

class DayNightModeToggleListener implements View.OnClickListener {

	final AlkSettingDayNightActivity activity;

	DayNightModeToggleListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		// Only enabling is gated by the account check; disabling skips it. activity.settings must
		// be non-null here because autoFlag is read without a check.
		if (!activity.settings.autoFlag) {
			AccountInfo accountInfo = new AccountInfo()
					.loadFromPrefs(activity);
			if (accountInfo.accountName == null
					|| accountInfo.accountName.equals("")) {// 弹出登录提示
				CustomAlertDialog dialog = new CustomAlertDialog(
						activity);
				dialog.setTitle(activity
						.getString(R.string.alk_login_tips_title));
				dialog.setMessage(activity
						.getString(R.string.alk_login_tips_content));
				dialog.setLeftAligned();
				dialog.setOkButton(
						activity.getString(R.string.alk_login_now),
						new DayNightLoginNowListener(this, dialog));
				dialog.setCancelButton(
						activity.getString(R.string.cancel_string),
						new DayNightLoginCancelListener(this, dialog));
				dialog.setPositiveButton(
						activity.getString(R.string.alk_register_now),
						new DayNightRegisterNowListener(this, dialog));
				dialog.show();
				// Returning here leaves autoFlag, the background model and the service untouched.
				return;
			}
		}
		EJ_NoteBgData bgInfo = ValritorApplication.getInstance()
				.getSettingInfo().getNoteBgData();
		// The background reset and save come before the flip, so they run on every toggle that
		// gets past the login check.
		bgInfo.setNoteBgModel(-1);
		EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
				.getSettingInfo();
		if (settingInfo != null) {
			settingInfo.setNoteBgData(bgInfo);
			ValritorApplication.getInstance().saveSettings(settingInfo);
		}

		activity.settings.autoFlag = !activity.settings.autoFlag;
		// With auto on, the manual day/night choice is hidden and the start and end time rows are
		// shown; with auto off, the reverse happens.
		if (activity.settings.autoFlag) {
			activity.autoChangeIcon
					.setBackgroundResource(R.drawable.ej_setting_zidongriye_h);
			activity.autoState
					.setBackgroundResource(R.drawable.ej_setting_on);
			activity.findViewById(R.id.mode_layout).setVisibility(View.GONE);
			activity.findViewById(R.id.time_part_layout).setVisibility(
					View.VISIBLE);
		}
		else {
			activity.autoChangeIcon
					.setBackgroundResource(R.drawable.ej_setting_zidongriye);
			activity.autoState
					.setBackgroundResource(R.drawable.ej_setting_off);
			activity.findViewById(R.id.time_part_layout).setVisibility(
					View.GONE);
			activity.findViewById(R.id.mode_layout)
					.setVisibility(View.VISIBLE);
		}
		// Settings are saved before the service starts, and the extra carries the new flag; for
		// example, going from off to on sends day_night_change_flag true.
		activity.settings.saveSettings(activity.getApplicationContext());

		Intent intent = new Intent(activity.getApplicationContext(),
				DayNightChangeService.class);
		intent.putExtra("day_night_change_flag", activity.settings.autoFlag);
		activity.startService(intent);

	}
}
