/*
 * Handles the done button of the date-time activity. It closes the activity, then reads the final
 * picker values and passes them to whichever static callbacks are set. A date callback gets (null,
 * year, month, day) and a time callback gets (null, hour, minute), so neither callback receives
 * the picker view.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class DateTimeDoneClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptDateTimeActivity activity;

    DateTimeDoneClickListener(EasyNotePromptDateTimeActivity easyNotePromptDateTimeActivity) {
        activity = easyNotePromptDateTimeActivity;
    }

    @Override
    public void onClick(View mdoneButton) {
        // finish() only requests the close; the method keeps running and still reads both pickers
        // below.
        activity.finish();
        if (EasyNotePromptDateTimeActivity.dateSetListener != null) {
            activity.datePicker.clearFocus();
            activity.year = activity.datePicker.getYear();
            activity.month = activity.datePicker.getMonth();
            activity.day = activity.datePicker.getDayOfMonth();
            EasyNotePromptDateTimeActivity.dateSetListener.onDateSet(null, activity.year, activity.month, activity.day);
        }
        if (EasyNotePromptDateTimeActivity.timeSetListener != null) {
            activity.timePicker.clearFocus();
            activity.hour = activity.timePicker.getCurrentHour();
            activity.minute = activity.timePicker.getCurrentMinute();
            EasyNotePromptDateTimeActivity.timeSetListener.onTimeSet(null, activity.hour, activity.minute);
        }
    }
}
