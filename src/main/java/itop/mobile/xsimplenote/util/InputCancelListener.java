/*
 * Cancel-button handler for the input dialog that only dismisses it, so the input callback is
 * never reached.
 */
package itop.mobile.xsimplenote.util;

import android.content.DialogInterface;

/**
 * 输入框"取消"：关闭对话框，不调用回调
 */
class InputCancelListener implements DialogInterface.OnClickListener {

	private final AppUtils.InputCallback callback;

	InputCancelListener(AppUtils.InputCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
