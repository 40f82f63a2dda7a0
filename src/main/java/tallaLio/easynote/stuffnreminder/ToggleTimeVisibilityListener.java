/*
 * Flips dateOnly on the date-time activity. When dateOnly becomes true it shows the date picker
 * with the up-arrow icon; when it becomes false it hides the picker and shows the down-arrow icon.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class ToggleTimeVisibilityListener implements android.view.View.OnClickListener {
    final EasyNotePromptDateTimeActivity activity;

    ToggleTimeVisibilityListener(EasyNotePromptDateTimeActivity easyNotePromptDateTimeActivity) {
        activity = easyNotePromptDateTimeActivity;
    }

    @Override
    public void onClick(View v) {
        // Only the date picker and the arrow change here; the time picker's visibility is left as
        // it was.
        activity.dateOnly = !activity.dateOnly;
        if (activity.dateOnly) {
            activity.datePicker.setVisibility(View.VISIBLE);
            activity.modeIcon.setImageResource(AppResources.DrawableIds.ARROW_UP);
        } else {
            activity.datePicker.setVisibility(View.GONE);
            activity.modeIcon.setImageResource(AppResources.DrawableIds.ARROW_DOWN);
        }
    }
}
