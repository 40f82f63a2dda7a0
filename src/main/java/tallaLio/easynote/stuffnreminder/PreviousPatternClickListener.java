/*
 * Steps the edit activity's repeat pattern to the previous entry of patterns, wrapping from the
 * first to the last, and shows it. Landing on the third pattern while the calendar's day is 29, 30
 * or 31 shows a warning, whether or not repeating is on.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

import java.util.Calendar;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

class PreviousPatternClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    PreviousPatternClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.patternIndex = activity.patternIndex - 1;
        // With three patterns, index 0 steps to -1, which wraps to 2.
        if (activity.patternIndex < 0)
            activity.patternIndex = activity.patterns.length - 1;
        activity.currentPattern = activity.patterns[activity.patternIndex];
        activity.patternText.setText(activity.currentPattern);
        if (activity.patterns[2].equals(activity.currentPattern)) {
            int day = activity.calendar.get(Calendar.DATE);
            // Day 29 counts only when CommonUtils.isLeapYear reports false for the calendar.
            if (30 == day
                    || 31 == day
                    || (!CommonUtils.isLeapYear(activity.calendar) && 29 == day)) {
                String msg = "某些月份没有当前日期 ";
                EasyNotePromptEditActivity.showWarning(activity, msg);
            }
        }
    }
}
