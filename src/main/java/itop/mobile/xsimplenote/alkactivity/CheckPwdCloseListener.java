/*
 * Closes the password-check screen by finishing the EJ_CheckPwdActivity it was built with, once
 * per click.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class CheckPwdCloseListener implements View.OnClickListener {
    final EJ_CheckPwdActivity activity;

    CheckPwdCloseListener(EJ_CheckPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
