/*
 * Long-click handler that keeps the reminder it was bound with and passes it to the adapter's
 * action listener if one is set. It always returns true, so the long press is consumed and no
 * click follows.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ReminderLongClickListener implements View.OnLongClickListener {
	private final ReminderListAdapter adapter;
	private final ReminderModel model;

	ReminderLongClickListener(ReminderListAdapter adapter, ReminderModel model) {
		this.adapter = adapter;
		this.model = model;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (this.adapter.actionListener != null) {
			this.adapter.actionListener.onItemLongClicked(this.model);
		}
		
		return true;
	}

}
