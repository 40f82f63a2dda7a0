/*
 * Applies a picked date to the edit activity's calendar, keeping its hour and minute, then
 * rebuilds the date text and detail line. In a Chinese locale the detail line gets the lunar date
 * without the LUNAR_PREFIX string, followed by the date summary. With repeating on and the third
 * pattern chosen, a day of 29 to 31 shows a warning.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

class PromptDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EasyNotePromptEditActivity activity;

    PromptDateSetListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        // Month is zero-based as DatePicker reports it, so 0 means January.
        activity.calendar.set(Calendar.YEAR, i);
        activity.calendar.set(Calendar.MONTH, j);
        activity.calendar.set(Calendar.DATE, k);
        activity.dateText.setText(activity.dateFormat
                .format(activity.calendar.getTime()));
        activity.detailText.setText("");

        if (CommonUtils.isChineseLocale(activity)) {
            activity.detailText
                    .append(new LunarCalendar(activity.calendar).toString() + " ");
        }

        activity.detailText.append(activity.formatDateSummary(activity.calendar
                .getTime()));

        if (activity.repeatEnabled) {
            if (activity.patterns[2].equals(activity.currentPattern)) {
                int day = activity.calendar.get(Calendar.DATE);
                // Day 29 warns only when CommonUtils.isLeapYear reports false for the calendar;
                // days 30 and 31 always warn.
                if (30 == day
                        || 31 == day
                        || (!CommonUtils.isLeapYear(activity.calendar) && 29 == day)) {
                    String msg = "某些月份没有当前日期";
                    EasyNotePromptEditActivity.showWarning(activity, msg);
                }
            }
        }
    }
}
