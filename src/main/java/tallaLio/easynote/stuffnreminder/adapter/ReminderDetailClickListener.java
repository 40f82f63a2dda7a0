/*
 * Click handler for a row's action area. It asks for the reminder's detail only while the
 * reminder's state is "未完成" and an action listener is set.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ReminderDetailClickListener implements View.OnClickListener {
	private final ReminderListAdapter adapter;
	private final ReminderModel model;

	ReminderDetailClickListener(ReminderListAdapter adapter,
			ReminderModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// The state is checked when the click happens, not when the row was bound.
		if(this.model.taskState.equals("未完成")){
			if (this.adapter.actionListener != null) {
				this.adapter.actionListener.onDetailRequested(this.model);
			}
		}
	}
}
