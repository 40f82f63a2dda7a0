/*
 * Forwards each click on its view to EJ_CheckPwdActivity.onConfirm, on the same thread that
 * delivered the click.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class CheckPwdSubmitListener implements View.OnClickListener {
    final EJ_CheckPwdActivity activity;

    CheckPwdSubmitListener(EJ_CheckPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirm();
    }
}
