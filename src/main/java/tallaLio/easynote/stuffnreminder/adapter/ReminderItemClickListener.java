/*
 * Row click handler that keeps the reminder it was bound with and passes it to the adapter's
 * action listener, doing nothing while none is set.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ReminderItemClickListener implements View.OnClickListener {
	private final ReminderListAdapter adapter;
	private final ReminderModel model;

	ReminderItemClickListener(ReminderListAdapter adapter, ReminderModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.actionListener != null) {
			this.adapter.actionListener.onItemClicked(this.model);
		}
	}
}
