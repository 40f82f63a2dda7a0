/*
 * Applies the time chosen in the picker to the edit activity's shared calendar and shows it in
 * timeText, either as 24-hour text or converted to 12-hour form, following the device setting.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

class PromptEditTimeListener implements TimePickerDialog.OnTimeSetListener {
  PromptEditTimeListener(final EasyNotePromptEditActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void onTimeSet(final TimePicker argView,
      final int argHour, final int argMinute) {
    // Only the hour and minute change; the date and other calendar fields keep their values.
    activity.calendar.set(Calendar.HOUR_OF_DAY, argHour);
    activity.calendar.set(Calendar.MINUTE, argMinute);
    String timeStr = activity.timeFormat.format(activity.calendar.getTime());
    if (DateFormat.is24HourFormat(activity)) {
      activity.timeText.setText(timeStr);
    } else {
      // The timeFormat text is passed to CommonUtils.convertTo12Hour with 1 as its second
      // argument.
      activity.timeText.setText(CommonUtils.convertTo12Hour(timeStr, 1));
    }

  }
  
  final EasyNotePromptEditActivity activity;
}
