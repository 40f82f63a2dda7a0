/*
 * Records the tapped list row in the activity's selectedIndex so that the confirm button can read
 * it later.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

/**
 * 选择对话框列表项目点击监听类
 * 
 * 
 */
class DialogChoiceListener implements DialogInterface.OnClickListener {
	final AlkBehindActivity activity;

	DialogChoiceListener(AlkBehindActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.selectedIndex = which;
	}
}
