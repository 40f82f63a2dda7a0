/*
 * Click handler on the password lock screen that opens EJ_ResetPwdActivity; the lock screen is not
 * finished, so it stays beneath in the task.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class PasswordLockResetListener implements View.OnClickListener {
    final AlkPasswordLockActivity activity;

    PasswordLockResetListener(AlkPasswordLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EJ_ResetPwdActivity.class);
        activity.startActivity(intent);
    }
}
