/*
 * Stores a birthday picked in the registration date dialog. The date goes both into a fresh
 * Calendar and into a Date kept on the activity; the Date is shown as yyyy-MM-dd and saved as
 * milliseconds in the account's birthday, while the Calendar feeds LunarCalendar for zodiac and
 * constellation.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import itop.mobile.xsimplenote.calendar.LunarCalendar;
import itop.mobile.xsimplenote.util.DateUtils;

class RegistDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AlkRegistIIActivity activity;

    RegistDateSetListener(AlkRegistIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // A fresh instance keeps the current time of day and only has year, month and day
        // replaced; picking 1990, month 4, day 12 gives 12 May 1990, since months count from 0.
        activity.calendar = Calendar.getInstance();
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DATE, dayOfMonth);
        activity.birthDate = new java.util.Date(year - 1900, monthOfYear, dayOfMonth);
        // Date takes the year as an offset from 1900
        if (activity.birthDate != null) {
            String date = DateUtils.formatDate(activity.birthDate,
                    "yyyy-MM-dd");
            activity.birthdayView.setText(date);
            activity.account.birthday = activity.birthDate.getTime();

            // set Zodiac
            activity.account.zodiac = new LunarCalendar(activity.calendar).getZodiac();

            // set Constellation
            LunarCalendar dataHelp = new LunarCalendar(activity.calendar);
            activity.account.constellation = dataHelp.getConstellationName();
        }
    }
}
