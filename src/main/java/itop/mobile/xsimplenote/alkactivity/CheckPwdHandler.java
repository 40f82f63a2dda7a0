/*
 * Turns result codes posted to it into feedback for EJ_CheckPwdActivity. Code 8888 opens the
 * activity's reset-success dialog, and codes -1, 2, 3, 4 and 5 each show a toast with a matching
 * string resource. Any other code is ignored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

/**
 * The no-argument Handler constructor binds to the looper of the thread that constructs it, so
 * handleMessage and its dialog and toasts run on that thread.
 */
class CheckPwdHandler extends Handler {
    final EJ_CheckPwdActivity activity;

    CheckPwdHandler(EJ_CheckPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8888:
                activity.showResetSuccessDialog();
                break;
            case -1:
                // Toasts use the base context, while the message text is read from the activity's
                // own resources.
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
                        activity.getString(R.string.toast_network_shut_str),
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
        }
    }
}
