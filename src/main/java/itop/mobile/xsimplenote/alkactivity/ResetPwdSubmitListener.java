/*
 * Starts a new ResetPwdThread on every click, which keeps the reset work off the thread that
 * delivered the click.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ResetPwdSubmitListener implements View.OnClickListener {
    final EJ_ResetPwdActivity activity;

    ResetPwdSubmitListener(EJ_ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		new ResetPwdThread(this).start();
	}
}
