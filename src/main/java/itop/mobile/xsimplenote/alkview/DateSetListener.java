/*
 * Applies a picked year, month and day to the editor's shared calendar, then redraws the date
 * label and the line holding the lunar date (Chinese locale only) and the weekday.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.util.Calendar;

// 日期页面监听器
class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final NoteReminderEditView editView;
	DateSetListener(NoteReminderEditView view){
		this.editView = view;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Only date fields change, so the hour and minute already chosen survive a date pick.
		editView.calendar.set(Calendar.YEAR, year);
		editView.calendar.set(Calendar.MONTH, monthOfYear);
		editView.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		editView.yearMonthDayView.setText(editView.dateFormat.format(editView.calendar.getTime()));
		// Cleared first because the line is built by appending; otherwise each pick would add to
		// the old text.
		editView.weekdayView.setText("");
		if (AppUtils.isChineseLocale(editView.context)) {
			editView.weekdayView.append(new LunarCalendar(editView.calendar).getLunarDateString() + " ");
		}
		editView.weekdayView.append(editView.getWeekdayText(editView.calendar.getTime()));
	}
	
}
