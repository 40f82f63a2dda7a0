/*
 * Applies the chosen option. It looks up the label at the activity's selectedIndex, passes it to
 * behindView.selectItem, resets the index to 0 and dismisses dialog 0.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

/**
 * 选择对话框确定按钮点击监听事件
 * 
 *
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {

	final AlkBehindActivity activity;

	private final String[] items;

	DialogConfirmListener(AlkBehindActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	public void onClick(DialogInterface dialog, int which) {

		// Requires selectedIndex to be a valid index into items.
		activity.behindView.selectItem(items[activity.selectedIndex]);

		// 重置
		activity.selectedIndex = 0;
		// 移除dialog
		activity.dismissDialog(0);
	}

}
