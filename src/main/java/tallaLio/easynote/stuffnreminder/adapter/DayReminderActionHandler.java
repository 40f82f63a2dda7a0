/*
 * Bridges row events from the nested reminder list to the day adapter's listener, always reporting
 * view type 0. A detail request opens the detail dialog activity with the reminder attached.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.content.Intent;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptDesDlg;

class DayReminderActionHandler implements ReminderListAdapter.ReminderActionListener {
	final ReminderDayAdapter owner;

	DayReminderActionHandler(ReminderDayAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClicked(ReminderModel note) {
		this.owner.listener.onItemClicked(0, note);
	}

	@Override
	public void onItemLongClicked(ReminderModel note) {
		this.owner.listener.onItemLongClicked(0, note);
	}

	@Override
	public void onDetailRequested(ReminderModel note) {
		System.out.println("任务状态  "+note.taskState);
		if(note!=null){
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not an
			// Activity; the reminder is passed as the "data" extra.
			Intent i = new Intent(owner.context, EasyNotePromptDesDlg.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("data", note);

			owner.context.startActivity(i);
		}
	}

}
