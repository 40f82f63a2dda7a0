/*
 * Opens the date-time activity in date_only mode, starting from the edit activity's calendar. Only
 * the pending date listener goes into the static slot, with the time slot set to null. Because of
 * this, the done button reports back only the chosen date.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class OpenDatePickerClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    OpenDatePickerClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EasyNotePromptDateTimeActivity.class);
        String mode = "date_only";
        intent.putExtra("showMode", mode);
        // The static listeners are set before startActivity, so they are in place when the new
        // activity reports back.
        EasyNotePromptDateTimeActivity.setListeners(
                activity.pendingDateListener, null);
        intent.putExtra("year", activity.calendar.get(Calendar.YEAR));
        intent.putExtra("month", activity.calendar.get(Calendar.MONTH));
        intent.putExtra("day", activity.calendar.get(Calendar.DATE));
        intent.putExtra("hour", "0");
        intent.putExtra("minute", "0");
        activity.startActivity(intent);
    }
}
