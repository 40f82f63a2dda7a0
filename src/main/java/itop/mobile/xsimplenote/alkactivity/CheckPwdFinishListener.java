/*
 * Finishes the EJ_CheckPwdActivity it was built with whenever its view is clicked, closing that
 * screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class CheckPwdFinishListener implements View.OnClickListener {
    final EJ_CheckPwdActivity activity;

    CheckPwdFinishListener(EJ_CheckPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
