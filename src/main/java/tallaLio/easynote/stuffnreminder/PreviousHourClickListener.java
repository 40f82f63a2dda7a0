/*
 * Moves the edit activity's calendar one hour back and shows the timeFormat result, either as is
 * or converted to 12-hour form, depending on the device's 24-hour setting.
 */
package tallaLio.easynote.stuffnreminder;

import android.text.format.DateFormat;
import android.view.View;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

class PreviousHourClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    PreviousHourClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        // Field 10 is Calendar.HOUR, and subtracting carries into the date, so 00:15 becomes 23:15
        // on the previous day.
        activity.calendar.add(10, -1);
        String time24 = activity.timeFormat.format(activity.calendar.getTime());
        if (DateFormat.is24HourFormat(activity))
            activity.timeText.setText(time24);
        else
            activity.timeText.setText(CommonUtils.convertTo12Hour(time24, 1));
    }
}
