/*
 * On click, shows a ResetSuccessDialog owned by the password-recovery activity, styled with
 * NoTitleDlg. Each tap creates a new dialog instance.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.ResetSuccessDialog;

/**
 * 密码找回按钮点击监听类，弹出对话框
 * 
 * 
 */
class PasswordRecoveryDialogListener implements View.OnClickListener {
	final AlkGetBackPasswordActivity activity;

	PasswordRecoveryDialogListener(AlkGetBackPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ResetSuccessDialog resetSuccessDialog = new ResetSuccessDialog(
				activity, R.style.NoTitleDlg);
		resetSuccessDialog.show();
	}
}
