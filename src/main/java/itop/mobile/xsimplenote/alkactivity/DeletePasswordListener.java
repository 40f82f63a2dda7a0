/*
 * Handles the confirm click of the logout dialog. It wipes the password, recovery info, lock
 * settings, registration id and setting state from the shared AccountInfo. It then stores the
 * object back in the application and in preferences, broadcasts account-change and reminder-change
 * actions, and closes the dialog and the owning activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;

class DeletePasswordListener implements View.OnClickListener {

	private final CustomAlertDialog dialog;

	/**
	 * The enclosing logout listener; its activity field supplies the context for saving,
	 * broadcasting and finishing.
	 */
	final AccountLogoutListener activity;

	DeletePasswordListener(AccountLogoutListener activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		System.out.println("LockPasswordUtils.deletePassword");
		AccountInfo setting = ValritorApplication.getInstance().getSettingsHolder();
		// If the application holds no settings, nothing is cleared and the dialog stays open.
		if (setting != null) {
			// 密码信息
			setting.password = null;
			setting.recoveryInfo = null;
			setting.lockEnabled = false;
			setting.lockMode = 0;
			setting.lockTime = 0;

			// 账户信息
			setting.registId = null;

			// 设置信息
			setting.settingState = 0;
			// 保存设置
			ValritorApplication.getInstance().setSettingsHolder(setting);
			// 保存到本地存储
			setting.saveToPrefs(activity.activity.getBaseContext());
			// 发送广播修改主页用户信息
			Intent intent = new Intent("accout_change");
			activity.activity.sendBroadcast(intent);
			// 发送广播删除提醒
			intent = new Intent("remind_Change");
			activity.activity.sendBroadcast(intent);
			// 关闭对话框
			dialog.dismiss();
			// 关闭账户设置界面
			activity.activity.finish();
		}
	}
}
