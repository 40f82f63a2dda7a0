/*
 * Grid click handler that turns a grid position into a group and reports it with view type 0. When
 * a reminder with taskType 1 exists, position 0 is the untimed entry and is reported with a null
 * list, so position p maps to group p - 1, e.g. position 3 maps to groups.get(2).
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;
import android.widget.AdapterView;

class ReminderGroupItemClickListener implements AdapterView.OnItemClickListener {
	private final ReminderGroupAdapter adapter;

	ReminderGroupItemClickListener(ReminderGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter.hasUntimedReminder()) {
			if (position == 0) {
				
				if (adapter.listener != null) {
					this.adapter.listener.onGroupClicked(0, null);
				}
			} else {
				
				if (adapter.listener != null) {
					this.adapter.listener.onGroupClicked(
							0, adapter.groups.get(position - 1).second);
				}
			}
		} else {
			
			// With no untimed reminder, grid positions match group indexes one to one.
			adapter.listener.onGroupClicked(0, adapter.groups
					.get(position).second);
		}
	}
}
