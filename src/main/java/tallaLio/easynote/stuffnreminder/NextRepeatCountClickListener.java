/*
 * Raises the edit activity's repeat count by one, keeping it within 1 to 7, and shows the new
 * count.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class NextRepeatCountClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    NextRepeatCountClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.repeatCount = activity.repeatCount + 1;
        // From 7 the increment gives 8, which wraps back to 1.
        if (activity.repeatCount >= 8) {
            activity.repeatCount = 1;
        }
        activity.repeatCountText.setText(String.valueOf(activity.repeatCount));
    }
}
