/*
 * Moves the edit activity's shared calendar forward one day and rebuilds the date text and detail
 * line from it. The detail line is cleared first. In a Chinese locale it then gets the
 * LUNAR_PREFIX string and the lunar date, followed by the activity's date summary. With repeating
 * on and the third pattern chosen, a day of 29 to 31 shows a warning.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

import java.util.Calendar;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

class NextDayClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    NextDayClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        // Field 5 is Calendar.DATE, and add carries into month and year, so 31 January becomes 1
        // February.
        activity.calendar.add(5, 1);
        activity.dateText.setText(activity.dateFormat.format(activity.calendar.getTime()));

        activity.detailText.setText("");
        if (CommonUtils.isChineseLocale(activity)) {
            activity.detailText
                    .append(activity.getString(AppResources.StringIds.LUNAR_PREFIX)
                            + new LunarCalendar(activity.calendar).toString()
                            + " ");
        }

        activity.detailText.append(activity.formatDateSummary(activity.calendar
                .getTime()));

        if (activity.repeatEnabled
                && activity.patterns[2].equals(activity.currentPattern)) {
            int day = activity.calendar.get(Calendar.DATE);
            // Day 29 warns only when CommonUtils.isLeapYear reports false for the calendar; days
            // 30 and 31 always warn.
            if (30 == day
                    || 31 == day
                    || (!CommonUtils.isLeapYear(activity.calendar) && 29 == day)) {
                String msg = "某些月份没有当前日期 ";
                EasyNotePromptEditActivity.showWarning(activity, msg);
            }
        }

    }
}
