/*
 * Keeps the date prompt activity's hour and minute in step with its time picker and refreshes the
 * display with the stored date. When the static timeSetListener is set, each change is also
 * forwarded to it with the picker.
 */
package tallaLio.easynote.stuffnreminder;

import android.widget.TimePicker;

class PromptTimeChangedListener implements android.widget.TimePicker.OnTimeChangedListener {
    final EasyNotePromptDateActivity activity;

    PromptTimeChangedListener(EasyNotePromptDateActivity easyNotePromptDateActivity) {
        activity = easyNotePromptDateActivity;
    }

    @Override
    public void onTimeChanged(TimePicker timepicker, int i, int j) {
        activity.hour = i;
        activity.minute = j;
        activity.updateDisplay(activity.year, activity.month, activity.day, i, j);
        if (EasyNotePromptDateActivity.timeSetListener != null)
            EasyNotePromptDateActivity.timeSetListener.onTimeSet(timepicker, i, j);
    }
}
