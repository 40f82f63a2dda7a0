/*
 * Finishes EJ_ResetPwdActivity when its view is clicked, closing the reset-password screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ResetPwdFinishListener implements View.OnClickListener {
    final EJ_ResetPwdActivity activity;

    ResetPwdFinishListener(EJ_ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.finish();

	}
}
