/*
 * Keeps the date prompt activity's year, month and day in step with its date picker and refreshes
 * the display with the stored time. When the static dateSetListener is set, each change is
 * forwarded to it immediately, together with the picker itself.
 */
package tallaLio.easynote.stuffnreminder;

import android.widget.DatePicker;

class PromptDateChangedListener implements android.widget.DatePicker.OnDateChangedListener {
    final EasyNotePromptDateActivity activity;

    PromptDateChangedListener(EasyNotePromptDateActivity easyNotePromptDateActivity) {
        activity = easyNotePromptDateActivity;
    }

    @Override
    public void onDateChanged(DatePicker datepicker, int i, int j, int k) {
        activity.year = i;
        activity.month = j;
        activity.day = k;
        activity.updateDisplay(i, j, k, activity.hour, activity.minute);
        if (EasyNotePromptDateActivity.dateSetListener != null)
            EasyNotePromptDateActivity.dateSetListener.onDateSet(datepicker, i, j, k);
    }
}
