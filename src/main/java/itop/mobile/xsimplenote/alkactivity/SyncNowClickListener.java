/*
 * Handles the sync-now button. It refuses with a toast while a sync is running, when no account
 * name is saved, or when there is no network, checked in that order. Otherwise it starts
 * DayNightChangeService with the "autoAsync" action.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.util.AppUtils;

/**
 * 自动同步设置界面的"立即同步": 已登录且有网络时马上启动一次云同步
 */
class SyncNowClickListener implements View.OnClickListener {

	final AlkSettingAutoSyncActivity activity;

	SyncNowClickListener(AlkSettingAutoSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppState.isSyncing) {
			AppUtils.showToast(activity.getString(R.string.ej_is_sycing), activity);
			return;
		}
		// A fresh AccountInfo is loaded on every tap, so a login made after the screen opened
		// still counts.
		AccountInfo accountInfo = new AccountInfo().loadFromPrefs(activity);
		if (TextUtils.isEmpty(accountInfo.accountName)) {
			AppUtils.showToast(activity.getString(R.string.alk_login_tips_content), activity);
			return;
		}
		if (!NetWorkMonitor.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity.getString(R.string.toast_network_shut_str), activity);
			return;
		}
		// DayNightChangeService 的 autoAsync 动作执行云同步
		Intent intent = new Intent(activity, DayNightChangeService.class);
		intent.setAction("autoAsync");
		activity.startService(intent);
	}
}
