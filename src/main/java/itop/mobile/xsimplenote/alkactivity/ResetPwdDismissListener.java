/*
 * Dismisses the CustomAlertDialog passed in when clicked. EJ_ResetPwdActivity stays open, unlike
 * with ResetPwdFinishListener, which finishes it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class ResetPwdDismissListener implements View.OnClickListener {
    final EJ_ResetPwdActivity activity;
    private final CustomAlertDialog dialog;

    ResetPwdDismissListener(EJ_ResetPwdActivity activity,CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
