/*
 * Flips the activity's pickerExpanded flag on each click and makes the view match it. Expanded
 * shows the date picker with the pick_up selector image. Collapsed hides the picker with GONE,
 * which frees its layout space, and shows the pick_down selector image.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.R;

class PromptDateTimeToggleListener implements View.OnClickListener {
    final EasyNotePromptDateTimeActivity activity;

    PromptDateTimeToggleListener(EasyNotePromptDateTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickerExpanded = !activity.pickerExpanded;
        if (activity.pickerExpanded) {
            activity.datePicker.setVisibility(View.VISIBLE);
            activity.toggleButton.setImageResource(R.drawable.prompt_datetime_pick_up_selector);
        } else {
            activity.datePicker.setVisibility(View.GONE);
            activity.toggleButton.setImageResource(R.drawable.prompt_datetime_pick_down_selector);
        }
    }
}
