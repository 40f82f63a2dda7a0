/*
 * Moves the editor's calendar back one day, keeping the time of day, and redraws the date label
 * plus the lunar (Chinese locale only) and weekday line.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.util.Calendar;

// 减少一天
class PrevDayClickListener implements View.OnClickListener {
	final NoteReminderEditView editView;
	PrevDayClickListener(NoteReminderEditView view){
		this.editView = view;
	}


	@Override
	public void onClick(View v) {
		// add borrows across month and year starts: the first of a month becomes the last day of
		// the previous one, with Calendar handling month lengths.
		editView.calendar.add(Calendar.DAY_OF_MONTH, -1);
		editView.yearMonthDayView.setText(editView.dateFormat.format(editView.calendar.getTime()));
		editView.weekdayView.setText("");
		if (AppUtils.isChineseLocale(editView.context)) {
			editView.weekdayView.append(editView.context.getString(R.string.alk_lunar)
					+ new LunarCalendar(editView.calendar).getLunarDateString() + " ");
		}
		editView.weekdayView.append(editView.getWeekdayText(editView.calendar.getTime()));
	}
}
