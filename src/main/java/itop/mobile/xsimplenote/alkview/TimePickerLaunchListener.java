/*
 * Opens the prompt activity in time-only mode, preset to the calendar's date and time, and
 * registers the editor's timeChangedListener so a picked time comes back through TimeSetListener.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.EasyNotePromptDateTimeActivity;

import java.util.Calendar;

class TimePickerLaunchListener implements View.OnClickListener {
	final NoteReminderEditView editView;
	TimePickerLaunchListener(NoteReminderEditView view){
		this.editView = view;
	}


	@Override
	public void onClick(View v) {
			Intent intent = new Intent(editView.context, EasyNotePromptDateTimeActivity.class);
			intent.putExtra("showMode", "time_only");
			// The date slot gets null, so only the time callback is handed over; it is set
			// statically because listener objects cannot go in the intent.
			EasyNotePromptDateTimeActivity.setListeners(null, editView.timeChangedListener);
			intent.putExtra("year", editView.calendar.get(Calendar.YEAR));
			intent.putExtra("month", editView.calendar.get(Calendar.MONTH));
			intent.putExtra("day", editView.calendar.get(Calendar.DAY_OF_MONTH));
			// Hour and minute are sent as int values taken from the calendar.
			intent.putExtra("hour", editView.calendar.get(Calendar.HOUR_OF_DAY));
			intent.putExtra("minute", editView.calendar.get(Calendar.MINUTE));
			editView.context.startActivity(intent);
	}

}
