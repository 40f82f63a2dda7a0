/*
 * Copies each hour and minute the time picker reports into the date-time activity, then refreshes
 * the display using the year, month and day it already holds.
 */
package tallaLio.easynote.stuffnreminder;

import android.widget.TimePicker;

class DateTimeTimeChangedListener implements android.widget.TimePicker.OnTimeChangedListener {
    final EasyNotePromptDateTimeActivity activity;

    DateTimeTimeChangedListener(EasyNotePromptDateTimeActivity easyNotePromptDateTimeActivity) {
        activity = easyNotePromptDateTimeActivity;
    }

    @Override
    public void onTimeChanged(TimePicker timepicker, int i, int j) {
        activity.hour = i;
        activity.minute = j;
        activity.updateDisplay(activity.year, activity.month, activity.day, i, j);
        // These fields are set again after the refresh, so the picker's values are what remain.
        activity.hour = i;
        activity.minute = j;
    }
}
