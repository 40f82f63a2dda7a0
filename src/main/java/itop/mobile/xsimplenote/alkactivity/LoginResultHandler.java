/*
 * Handler that turns login outcome codes for AlkLoginActivity into UI. Code 1000 shows the loading
 * dialog and 1001 only hides it. The codes -1 and 0 through 6 first hide the progress dialog when
 * it exists, then show a fixed text through updateUserInfo. Code 0 is success: it also turns off
 * auto sync, saves the settings, closes or replaces the login screen according to the launching
 * extras, and sends three refresh broadcasts. Any other code is ignored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class LoginResultHandler extends Handler {
	final AlkLoginActivity activity;
	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == -1) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.clund_account_have_login_str));
		} else if (msg.what == 0) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.toast_login_success_str));
			EJ_SettingInfo settings;
	    	settings = ValritorApplication.getInstance().getSettingInfo();
	    	 // After a successful login, autoSync is switched off and syncType reset to 0 before
	    	 // the settings are saved.
	    	 settings.autoSync = false;
			 settings.syncType = 0;
		    ValritorApplication.getInstance().saveSettings(settings);
			// FROM_SWITCH_ACCOUNT is checked before FROM_START_UP, so an intent carrying both just
			// finishes. Only the start-up path opens AlkMainActivity first.
			if (activity.getIntent().getStringExtra("FROM_SWITCH_ACCOUNT") != null){
				activity.finish();
			} else if (activity.getIntent().getStringExtra("FROM_START_UP") != null) {
				Intent intent = new Intent(activity, AlkMainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}else {
				activity.finish();				
				}			
			// finish only schedules the close, so the activity can still send these broadcasts
			// afterwards.
			activity.sendBroadcast(new Intent("go_to_default_dir"));
			activity.sendBroadcast(new Intent(
					"refresh_topmain_dir"));
			activity.sendBroadcast(new Intent(
					"refresh_account_data"));
			
		} else if (msg.what == 1) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.toast_account_no_exist_str));
		} else if (msg.what == 2) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.toast_password_error_str));
		} else if (msg.what == 3) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.toast_service_error));
		} else if (msg.what == 4) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.toast_network_shut_str));
		} else if (msg.what == 5) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.toast_accountname_str));
		} else if (msg.what == 6) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.updateUserInfo(activity.getString(R.string.toast_password_str));
		} else if (msg.what == 1000) {
			activity.showLoadingDialog();
		} else if (msg.what == 1001) {
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
		}

	}

	LoginResultHandler(AlkLoginActivity alkLoginActivity) {
		this.activity = alkLoginActivity;
	}
    

}
