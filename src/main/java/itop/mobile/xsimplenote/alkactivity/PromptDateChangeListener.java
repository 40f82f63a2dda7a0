/*
 * Copies date-picker changes into the activity's year, month and day fields and refreshes its
 * display text using the stored hour and minute.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.widget.DatePicker;

/**
 * 日期提醒对话框日期改变监听类
 * 
 * 
 */
class PromptDateChangeListener implements DatePicker.OnDateChangedListener {

	final EasyNotePromptDateTimeActivity activity;

	PromptDateChangeListener(EasyNotePromptDateTimeActivity activity) {
		this.activity = activity;
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.year = year;
		// monthOfYear is zero-based as DatePicker reports it, so January arrives as 0.
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		activity.updateDisplayText(year, monthOfYear, dayOfMonth, activity.hour, activity.minute);
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
	}

}
