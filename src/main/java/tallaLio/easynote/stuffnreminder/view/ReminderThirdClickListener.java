/*
 * Handles a tap on the third row of a ReminderActionDialog by passing its reminder to the
 * listener's onThirdAction and then closing the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

/**
 * 样式自定义的提醒动作选择对话框中，第三行的点击事件监听器
 */
class ReminderThirdClickListener implements View.OnClickListener {
	
	final ReminderActionDialog dialog;
	
	ReminderThirdClickListener(ReminderActionDialog reminderactiondialog) {
		dialog = reminderactiondialog;
	}
	
	public void onClick(View view) {
		dialog.listener.onThirdAction(dialog.reminder);
		dialog.dismiss();
	}
}
