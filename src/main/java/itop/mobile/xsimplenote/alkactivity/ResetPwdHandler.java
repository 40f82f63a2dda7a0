/*
 * Maps result codes posted to it to feedback for EJ_ResetPwdActivity. Code 8888 shows the
 * reset-success dialog and may store the server's message as the held account's new password.
 * Codes -1, 2, 3, 4, 5 and 11 each show a toast, and any other code is ignored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;

class ResetPwdHandler extends Handler {
    final EJ_ResetPwdActivity activity;

    ResetPwdHandler(EJ_ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 8888:
			activity.showResetSuccessDialog();

			AccountInfo holder = ValritorApplication.getInstance()
					.getSettingsHolder();
			// This expects a settings holder to exist. The stored password is replaced only when
			// the server sent a non-empty message for the held account itself.
			if (!TextUtils.isEmpty(activity.responseMessage)
					&& TextUtils.equals(holder.accountName, activity.accountEdit.getText())) {
				holder.password = activity.responseMessage;
				holder.saveToPrefs(activity);
			}
			break;

		case -1:

			AppUtils.showToast(
					activity.getString(R.string.toast_reset_pwd_fail_str),
					activity.getBaseContext());

			break;

		case 2:

			AppUtils.showToast(
					activity.getString(R.string.toast_account_no_exist_str),
					activity.getBaseContext());

			break;
		case 3:

			AppUtils.showToast(
					activity.getString(R.string.toast_bindEmail_error_str),
					activity.getBaseContext());

			break;
		case 4:

			AppUtils.showToast(
					activity.getString(R.string.toast_accountname_str),
					activity.getBaseContext());

			break;
		case 5:

			AppUtils.showToast(activity.getString(R.string.toast_mail_str),
					activity.getBaseContext());

			break;

		// Here code 11 shows the network toast, whereas CheckPwdHandler uses code 3 for it; code 3
		// here shows a bind-email error instead.
		case 11:

			AppUtils.showToast(
					activity.getString(R.string.toast_network_shut_str),
					activity.getBaseContext());
			break;

		default:
			break;
		}
	}
}
