/*
 * Opens the prompt activity in date-only mode, preset to the editor calendar's year, month and
 * day, and registers the editor's dateChangedListener so a picked date comes back through
 * DateSetListener.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.EasyNotePromptDateTimeActivity;

import java.util.Calendar;

class DatePickerLaunchListener implements View.OnClickListener {
	final NoteReminderEditView editView;
	DatePickerLaunchListener(NoteReminderEditView view){
		this.editView = view;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(editView.context, EasyNotePromptDateTimeActivity.class);
		intent.putExtra("showMode", "date_only");
		// Set through a static call before startActivity because the listener object cannot travel
		// inside the intent; the time slot gets null.
		EasyNotePromptDateTimeActivity.setListeners(editView.dateChangedListener, null);
		intent.putExtra("year", editView.calendar.get(Calendar.YEAR));
		intent.putExtra("month", editView.calendar.get(Calendar.MONTH));
		intent.putExtra("day", editView.calendar.get(Calendar.DAY_OF_MONTH));
		intent.putExtra("hour", "0");
		intent.putExtra("minute", "0");
		editView.context.startActivity(intent);
	}
	
}
