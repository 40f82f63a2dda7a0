/*
 * Confirm handler for the reminder date and time screen. It finishes the activity, then reads the
 * final values straight from the date and time pickers. It forwards them to the static
 * dateSetListener and timeSetListener, each only if one is registered.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

/**
 * 日期提醒对话框确认按钮监听类
 * 
 */
class PromptDateTimeOkListener implements View.OnClickListener {
	final EasyNotePromptDateTimeActivity activity;

	PromptDateTimeOkListener(EasyNotePromptDateTimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		// 日期确认
		if (EasyNotePromptDateTimeActivity.dateSetListener != null) {
			// clearFocus commits any value still being typed into a picker field before it is
			// read.
			activity.datePicker.clearFocus();
			activity.year = activity.datePicker.getYear();
			activity.month = activity.datePicker.getMonth();
			activity.day = activity.datePicker.getDayOfMonth();
			// The view argument is passed as null, so the callback cannot rely on it.
			EasyNotePromptDateTimeActivity.dateSetListener.onDateSet(null, activity.year, activity.month, activity.day);
		}
		// 时间确认
		if (EasyNotePromptDateTimeActivity.timeSetListener != null) {
			activity.timePicker.clearFocus();
			activity.hour = activity.timePicker.getCurrentHour();
			activity.minute = activity.timePicker.getCurrentMinute();
			EasyNotePromptDateTimeActivity.timeSetListener.onTimeSet(null, activity.hour, activity.minute);
		}
	}
}
