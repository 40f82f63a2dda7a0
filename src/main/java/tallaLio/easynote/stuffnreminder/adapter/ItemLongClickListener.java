/*
 * Forwards a list item long click to the owning ReminderDayAdapter's listener, passing 0 and the
 * reminder at that position. When no listener is set, nothing is forwarded.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;
import android.widget.AdapterView;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ReminderDayAdapter owner;
	ItemLongClickListener(ReminderDayAdapter owner ){
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)	{
		if(this.owner.listener != null){
			this.owner.listener.onItemLongClicked(0, (ReminderModel) owner.reminders.get(position));
		}
		// Returns false even after notifying the listener, so the AdapterView treats the long
		// click as not consumed.
		return false;
	}
	
}
