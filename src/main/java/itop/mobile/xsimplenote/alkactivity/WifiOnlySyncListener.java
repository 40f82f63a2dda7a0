/*
 * Handles a tap on the Wi-Fi-only sync choice. While auto sync is on, it highlights this option,
 * clears the any-network icon and saves syncType 0, mirroring AnyNetSyncListener, which stores 1.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class WifiOnlySyncListener implements View.OnClickListener {

	final AlkSettingAutoSyncActivity activity;

	WifiOnlySyncListener(AlkSettingAutoSyncActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		// With auto sync off, AutoSyncToggleListener makes the rows unclickable, and this check
		// also ignores the tap.
		if (activity.autoSyncEnabled) {
			activity.findViewById(R.id.wifi_only_icon)
					.setBackgroundResource(R.drawable.ej_setting_danxuan_h);
			activity.findViewById(R.id.any_net_icon).setBackgroundResource(
					R.drawable.ej_setting_danxuan);
			activity.settingInfo = ValritorApplication.getInstance()
					.getSettingInfo();
			activity.settingInfo.syncType = 0;
			ValritorApplication.getInstance().saveSettings(
					activity.settingInfo);
		}
	}
}
