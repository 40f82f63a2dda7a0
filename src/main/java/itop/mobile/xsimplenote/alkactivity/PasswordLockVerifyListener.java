/*
 * Checks the password typed on the lock screen and, on success, clears the LockState flags and
 * leaves the screen in a way chosen by the activity's resultCode. An empty field only shows a
 * prompt toast; a wrong password shows an error toast and empties the field so the next try starts
 * blank.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valritor.market.MarketUtils;
import com.selrelio.pattern.LockState;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class PasswordLockVerifyListener implements View.OnClickListener {
    final AlkPasswordLockActivity activity;

    PasswordLockVerifyListener(AlkPasswordLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Refreshed on each click so the activity holds the current settings while the password is
        // checked.
        activity.settingInfo = ValritorApplication.getInstance()
                .getSettingInfo();
        if (!TextUtils.isEmpty(activity.accountField.getText().toString())) {
            if (activity.checkPassword(activity.accountField.getText()
                    .toString())) {
                LockState.needsUnlock = false;
                LockState.pendingTarget = null;
                LockState.returnToHome = false;
                LockState.locked = false;
                LockState.lockShowing = false;
                MarketUtils.showToast(activity.getString(R.string.ej_psd_check_success),
                        activity);
                System.out.println("mAction = " + activity.resultCode);
                // resultCode 0 returns result 111 with extras, 1 broadcasts SHAPE_LOCK_FINISH, 2
                // just finishes, and 3 broadcasts CLOSE_FILE_LOCK; any other value leaves the
                // screen open after the success toast.
                if (activity.resultCode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("PASSWORD_LOCK_RESULT",
                            1);
                    intent.putExtra("FROM_PASSWORD_LOCK",
                            "FROM_PASSWORD_LOCK");
                    // FROM_ICON is copied into the result only when the launching intent carried
                    // it, so the caller can tell how the lock was opened.
                    if (activity.getIntent().getStringExtra("FROM_ICON") != null) {
                        intent.putExtra("FROM_ICON", "FROM_ICON");
                    }
                    activity.setResult(111, intent);

                    activity.finish();
                } else if (activity.resultCode == 1) {
                    Intent intent = new Intent("SHAPE_LOCK_FINISH");
                    activity.sendBroadcast(intent);
                    activity.finish();
                } else if (activity.resultCode == 2) {
                    activity.finish();
                } else if (activity.resultCode == 3) {
                    LockState.returnToHome = false;
                    activity.sendBroadcast(new Intent(
                            "CLOSE_FILE_LOCK"));
                    activity.finish();
                }
            } else {
                AppUtils.showToast(activity.getString(R.string.toast_password_error_str),
                        activity);
                activity.accountField.setText("");
            }
        } else {
            MarketUtils.showToast(activity.getString(R.string.encrypt_dlg_str),
                    activity);
        }
    }
}
