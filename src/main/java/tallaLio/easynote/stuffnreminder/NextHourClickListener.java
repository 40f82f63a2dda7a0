/*
 * Moves the edit activity's calendar one hour forward and shows the timeFormat result, either as
 * is or converted to 12-hour form, depending on the device's 24-hour setting.
 */
package tallaLio.easynote.stuffnreminder;

import android.text.format.DateFormat;
import android.view.View;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

class NextHourClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    NextHourClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        // Field 10 is Calendar.HOUR, and add carries into the date, so 23:30 plus one hour is
        // 00:30 the next day.
        activity.calendar.add(10, 1);
        String time24 = activity.timeFormat.format(activity.calendar.getTime());
        if (DateFormat.is24HourFormat(activity))
            activity.timeText.setText(time24);
        else
            activity.timeText.setText(CommonUtils.convertTo12Hour(time24, 1));
    }
}
