/*
 * OK-button handler that reads the edit field at click time, hands its text to the callback and
 * then closes the dialog.
 */
package itop.mobile.xsimplenote.util;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 输入框"确定"：把输入的文字交给回调
 */
class InputOkListener implements DialogInterface.OnClickListener {

	private final AppUtils.InputCallback callback;
	private final EditText editText;

	InputOkListener(AppUtils.InputCallback callback, EditText editText) {
		this.callback = callback;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Neither callback nor editText is null-checked, and the callback runs before dismiss.
		callback.onInput(editText.getText().toString());
		dialog.dismiss();
	}
}
