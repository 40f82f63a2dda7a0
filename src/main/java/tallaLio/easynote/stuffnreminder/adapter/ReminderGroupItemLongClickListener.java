/*
 * Grid long-click handler that turns a grid position into a group and reports it with view type 0,
 * using the same position mapping as the click handler.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;
import android.widget.AdapterView;

class ReminderGroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ReminderGroupAdapter adapter;

	ReminderGroupItemLongClickListener(ReminderGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("checkExistsNoRemind");
		// With a reminder of taskType 1, position 0 is the untimed entry and is reported with a
		// null list, and position p maps to groups.get(p - 1); otherwise p maps to groups.get(p).
		if (adapter.hasUntimedReminder()) {
			System.out.println("checkExistsNoRemind1");
			if (position == 0) {
				
				if (adapter.listener != null) {
					adapter.listener.onGroupLongClicked(0, null);
				}
			} else {
	
				if (adapter.listener != null) {
					adapter.listener.onGroupLongClicked(0, adapter.groups.get(position - 1).second);
				}
			}
		} else {
			System.out.println("checkExistsNoRemind2");
			adapter.listener.onGroupLongClicked(0, adapter.groups.get(position).second);
		}
		// Returning true consumes the long press so normal click handling does not run.
		return true;
	}
	
}
