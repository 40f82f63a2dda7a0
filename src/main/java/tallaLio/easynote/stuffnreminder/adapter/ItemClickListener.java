/*
 * Forwards a list item click to the owning ReminderDayAdapter's listener. It passes 0 and the
 * reminder at the clicked position, and does nothing when no listener is set.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;
import android.widget.AdapterView;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ReminderDayAdapter owner;
	ItemClickListener(ReminderDayAdapter owner ){
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if(this.owner.listener != null){
			// The element at the clicked position is cast to ReminderModel, so the owner's
			// reminders list must hold ReminderModel objects.
			this.owner.listener.onItemClicked(0, (ReminderModel) owner.reminders.get(position));
		}
	}
	
}
