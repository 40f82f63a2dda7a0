/*
 * Turns numbered messages into UI updates on the registration activity. Code 0 shows the progress
 * indicator; the error codes each show one toast and hide progress, the order of the two calls
 * differing by case but not the outcome; 15 only dismisses the loading dialog when one exists;
 * 8888 closes the registration screens and broadcasts refresh events. Unlisted codes reach default
 * and are ignored. Built with the no-argument Handler constructor, it handles messages on the
 * looper of the thread that created it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;

class RegistMessageHandler extends Handler {
    final AlkRegistIIActivity activity;

    RegistMessageHandler(AlkRegistIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what alone selects the case; arg1, arg2 and obj are never read, so any payload
        // posted with a code is ignored.
        switch (msg.what) {
            case -1: // 服务器出错
                activity.hideProgress();
                activity.showToast(activity.getString(R.string.toast_service_error));
                break;
            // Shows the account name toast and hides progress.
            case 16:
                // Uses the same toast text as case 5.
                activity.showToast(activity.getString(R.string.toast_accountname_str2));
                activity.hideProgress();
                break;
            case 17:
                // Shows the network toast and hides progress.
                activity.showToast(activity.getString(R.string.toast_network_shut_str));
                activity.hideProgress();
                break;
            // The only case that shows progress; each error case hides it again.
            case 0:
                activity.showProgress();
                break;
            case 2: // 账号已存在
                activity.hideProgress();
                activity.showToast(activity.getString(R.string.toast_account_exist_str));
                break;
            case 3: //邮箱已存在
                activity.showToast(activity.getString(R.string.toast_bindemail_exist_str));
                activity.hideProgress();
                break;
            case 4: //手机号已存在
                activity.showToast(activity.getString(R.string.toast_mobile_exist_str));
                activity.hideProgress();
                break;
            case 5: // 用户名无效
                activity.showToast(activity.getString(R.string.toast_accountname_str2));
                activity.hideProgress();
                break;
            case 6: // 绑定邮箱或手机号无效
                activity.showToast(activity.getString(R.string.toast_account_invalid_str));
                activity.hideProgress();
                break;
            case 7: // 手机号为空
                activity.showToast(activity.getString(R.string.toast_mobile_empty));
                activity.hideProgress();
                break;
            case 8: // 生日为空
                activity.showToast(activity.getString(R.string.toast_birthday_empty));
                activity.hideProgress();
                break;
            case 9: // 所在地点为空
                activity.showToast(activity.getString(R.string.toast_localtion_empty));
                activity.hideProgress();
                break;
            case 10: // 密码为空
                activity.showToast(activity.getString(R.string.toast_password_str));
                activity.hideProgress();
                break;
            case 11: // 密码长度无效
                activity.showToast(activity.getString(R.string.toast_password_length_error));
                activity.hideProgress();
                break;
            case 12: // 两次密码不一致
                activity.showToast(activity.getString(R.string.toast_pwd_not_same_str));
                activity.hideProgress();
                break;
            case 13: // 无效的邮箱
                activity.showToast(activity.getString(R.string.toast_mail_novalid_str));
                activity.hideProgress();
                break;
            case 14: // 无效的手机号
                activity.showToast(activity.getString(R.string.toast_mobile_invalidate));
                activity.hideProgress();
                break;
            // The null check lets this message arrive before any loading dialog exists; progress
            // is not hidden here.
            case 15:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                break;
            case 8888: // 注册成功
                activity.showToast(activity.getString(R.string.toast_register_success_str));
                // The registration screen finishes first, then the screens held in
                // AppState.currentActivity and previousActivity, each set to null after finishing
                // so a later success message cannot finish them again.
                activity.finish();
                // Logs the screen held in AppState.currentActivity before it is finished.
                System.out.println("AlkGlobal.mRegisterI = " + AppState.currentActivity);
                if (AppState.currentActivity != null) {
                    (AppState.currentActivity).finish();
                    AppState.currentActivity = null;
                }
                if (AppState.previousActivity != null) {
                    AppState.previousActivity.finish();
                    AppState.previousActivity = null;
                }
                // Three broadcasts go out after the screens close; the activity can still send
                // them because finish only schedules its teardown.
                activity.sendBroadcast(new Intent("go_to_default_dir"));
                activity.sendBroadcast(new Intent("refresh_topmain_dir"));
                activity.sendBroadcast(new Intent("refresh_account_data"));
                break;
            default:
                break;
        }
    }
}
