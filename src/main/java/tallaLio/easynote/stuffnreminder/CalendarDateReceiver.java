/*
 * Broadcast receiver that copies a year, month and day from the intent into the calendar
 * activity's selection fields and moves its Calendar to that date. It then refreshes the lunar
 * line and the top date label. Missing extras fall back to 1900, 1 and 1.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

class CalendarDateReceiver extends BroadcastReceiver {
	final EasyNotePromptCalendarActivity activity;

	CalendarDateReceiver(EasyNotePromptCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("onReceive");
		activity.selectedYear = intent.getIntExtra("year", 1900);
		activity.selectedMonth = intent.getIntExtra("month", 1);
		activity.selectedDay = intent.getIntExtra("day", 1);
		System.out.println("broadcast month = " + activity.selectedMonth);
		// The key is the product of the three parts, e.g. 2015 * 3 * 7 = 42315.
		activity.lastSelectedKey = activity.selectedYear * activity.selectedMonth
				* activity.selectedDay;
		// Calendar months count from zero, so the month taken from the intent is reduced by one,
		// e.g. 3 becomes 2.
		activity.calendar.set(activity.selectedYear, activity.selectedMonth - 1,
				activity.selectedDay);
		// The lunar line is refreshed only under a Chinese locale; otherwise it keeps its earlier
		// text.
		if (CommonUtils.isChineseLocale(activity))
			activity.lunarText.setText(activity.getString(AppResources.StringIds.lunarDatePrefix)
					+ new LunarCalendar(activity.calendar).toString());
		// update the top date text (year-month-day)
		activity.dateText.setText(new StringBuilder()
				.append(activity.calendarView.getYear()).append("-")
				.append((activity.calendarView.getMonth() + 1)).append("-")
				.append(activity.calendarView.getSelectedDay()).toString());
	}
}
