/*
 * Selects the first password-recovery option by calling highlightField with index 0 on the
 * activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

/**
 * 找回密码选项一按钮点击事件监听器
 * 
 * 
 */
class PasswordOptionOneListener implements View.OnClickListener {

	final AlkGetBackPasswordActivity activity;

	PasswordOptionOneListener(AlkGetBackPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.highlightField(0);
	}
}
