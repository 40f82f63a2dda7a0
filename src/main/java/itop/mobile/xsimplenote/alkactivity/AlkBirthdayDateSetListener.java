/*
 * Handles a date chosen in the birthday picker of AlkModifyAccountActivity. It stores the date in
 * the activity's calendar and birthDate, then shows it as yyyy-MM-dd, along with the zodiac animal
 * from LunarCalendar and the constellation for that day.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

import itop.mobile.xsimplenote.calendar.LunarCalendar;
import itop.mobile.xsimplenote.util.DateUtils;

class AlkBirthdayDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {

    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        // Nothing is applied unless the activity's datePicked flag is set.
        if (activity.datePicked) {
            activity.calendar.set(1, i);
            activity.calendar.set(2, j);
            activity.calendar.set(5, k);
            // Date's year argument counts from 1900 and its month is zero-based like the picker's,
            // so choosing 14 May 1990 (i=1990, j=4, k=14) gives new Date(90, 4, 14).
            activity.birthDate = new Date(i - 1900, j, k);
            if (activity.birthDate != null) {
                String s = DateUtils.formatDate(activity.birthDate, "yyyy-MM-dd");
                activity.birthdayView.setText(s);
                LunarCalendar datehelper = new LunarCalendar(activity.calendar);
                activity.animalView.setText(datehelper.getZodiac());
                activity.zodiacView.setText(LunarCalendar.getConstellation(activity.calendar));
            }
        }
    }

    AlkBirthdayDateSetListener(AlkModifyAccountActivity alkmodifyaccountactivity) {
        super();
        activity = alkmodifyaccountactivity;
    }

    final AlkModifyAccountActivity activity;
}
