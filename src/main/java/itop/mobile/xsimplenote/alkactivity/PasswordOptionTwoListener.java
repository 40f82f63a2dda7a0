/*
 * Selects the second password-recovery option by calling highlightField with index 1 on the
 * activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

/**
 * 找回密码选项二按钮点击事件监听器
 * 
 * 
 */
class PasswordOptionTwoListener implements View.OnClickListener {

	final AlkGetBackPasswordActivity activity;

	PasswordOptionTwoListener(AlkGetBackPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.highlightField(1);
	}
}
