/*
 * Copies each date the picker reports into the date-time activity's year, month and day fields,
 * then refreshes the display using the hour and minute it already holds.
 */
package tallaLio.easynote.stuffnreminder;

import android.widget.DatePicker;

class DateTimeDateChangedListener implements android.widget.DatePicker.OnDateChangedListener {
    final EasyNotePromptDateTimeActivity activity;

    DateTimeDateChangedListener(EasyNotePromptDateTimeActivity easyNotePromptDateTimeActivity) {
        activity = easyNotePromptDateTimeActivity;
    }

    @Override
    public void onDateChanged(DatePicker datepicker, int i, int j, int k) {
        activity.year = i;
        activity.month = j;
        activity.day = k;
        activity.updateDisplay(i, j, k, activity.hour, activity.minute);
        // These fields are written again after the refresh, so they finish holding the picker's
        // values whatever updateDisplay did to them.
        activity.year = i;
        activity.month = j;
        activity.day = k;
    }
}
