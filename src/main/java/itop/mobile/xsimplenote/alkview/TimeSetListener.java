/*
 * Applies a picked hour and minute to the editor's shared calendar and rewrites the time label, in
 * HH:mm form or through AppUtils.formatTimeOfDay on a 12-hour device.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.util.AppUtils;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final NoteReminderEditView editView;
	TimeSetListener(NoteReminderEditView view){
		this.editView = view;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Date, seconds and milliseconds stay as they were, so a confirmed reminder keeps whatever
		// seconds the calendar already held.
		editView.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		editView.calendar.set(Calendar.MINUTE, minute);
		final String timeStrTemp = editView.timeFormat.format(editView.calendar.getTime());
		if (DateFormat.is24HourFormat(editView.context)) {
			editView.timeView.setText(timeStrTemp);
		} else {
		    editView.timeView.setText(AppUtils.formatTimeOfDay(timeStrTemp, 1));
		}
	}

}
