/*
 * Opens the date-time activity in time_only mode, passing the edit activity's full date and time
 * as extras. Only the pending time listener is registered statically, so the chosen hour and
 * minute come back through it.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class OpenTimePickerClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    OpenTimePickerClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EasyNotePromptDateTimeActivity.class);
        String mode = "time_only";
        intent.putExtra("showMode", mode);
        // The date slot is set to null, so the done button skips the date callback.
        EasyNotePromptDateTimeActivity.setListeners(null,
                activity.pendingTimeListener);
        intent.putExtra("year", activity.calendar.get(Calendar.YEAR));
        intent.putExtra("month", activity.calendar.get(Calendar.MONTH));
        intent.putExtra("day", activity.calendar.get(Calendar.DATE));
        // HOUR_OF_DAY runs from 0 to 23, so 3 pm is sent as 15 regardless of the 12-hour or
        // 24-hour display.
        intent.putExtra("hour", activity.calendar.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("minute", activity.calendar.get(Calendar.MINUTE));
        activity.startActivity(intent);
    }
}
