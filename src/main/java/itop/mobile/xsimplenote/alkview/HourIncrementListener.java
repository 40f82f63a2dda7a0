/*
 * Moves the editor's calendar forward one hour and rewrites the time label, as HH:mm on a 24-hour
 * device or through AppUtils.formatTimeOfDay otherwise.
 */
package itop.mobile.xsimplenote.alkview;

import android.text.format.DateFormat;
import android.view.View;

import itop.mobile.xsimplenote.util.AppUtils;

import java.util.Calendar;

class HourIncrementListener implements View.OnClickListener {
	final NoteReminderEditView editView;
	HourIncrementListener(NoteReminderEditView view){
		this.editView = view;
	}

	@Override
	public void onClick(View v) {
		// add carries across midnight: 23:30 becomes 00:30 of the next day.
		editView.calendar.add(Calendar.HOUR_OF_DAY, 1);
		final String timeStrTemp = editView.timeFormat.format(editView.calendar.getTime());
		if (DateFormat.is24HourFormat(editView.context)) {
			editView.timeView.setText(timeStrTemp);
		} else {
			editView.timeView.setText(AppUtils.formatTimeOfDay(timeStrTemp, 1));
		}
		
	}
}
