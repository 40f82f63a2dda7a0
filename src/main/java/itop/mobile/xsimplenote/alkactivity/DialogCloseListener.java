/*
 * Closes the selection dialog by dismissing dialog id 0 on the activity, leaving its selectedIndex
 * unchanged.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

/**
 * 选择对话框关闭按钮点击监听器
 * 
 *
 */
class DialogCloseListener implements DialogInterface.OnClickListener {

	final AlkBehindActivity activity;

	DialogCloseListener(AlkBehindActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 移除dialog
		activity.dismissDialog(0);
	}

}
