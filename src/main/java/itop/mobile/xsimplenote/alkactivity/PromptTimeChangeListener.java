/*
 * Copies time-picker changes into the activity's hour and minute and refreshes the display text
 * using the stored date.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.widget.TimePicker;

/**
 * 日期提醒对话框时间改变监听类
 * 
 */
class PromptTimeChangeListener implements TimePicker.OnTimeChangedListener {

	final EasyNotePromptDateTimeActivity activity;

	PromptTimeChangeListener(EasyNotePromptDateTimeActivity activity) {
		this.activity = activity;
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		activity.hour = hourOfDay;
		activity.minute = minute;
		// hourOfDay runs from 0 to 23, so 2 pm arrives as 14.
		activity.updateDisplayText(activity.year, activity.month, activity.day, hourOfDay, minute);
		activity.hour = hourOfDay;
		activity.minute = minute;
	}

}
