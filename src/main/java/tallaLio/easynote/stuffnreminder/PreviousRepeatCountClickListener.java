/*
 * Lowers the edit activity's repeat count by one, keeping it within 1 to 7, and shows the new
 * count.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class PreviousRepeatCountClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    PreviousRepeatCountClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.repeatCount = activity.repeatCount - 1;
        // From 1 the decrement gives 0, which wraps round to 7.
        if (activity.repeatCount <= 0) {
            activity.repeatCount = 7;
        }
        activity.repeatCountText.setText(String.valueOf(activity.repeatCount));
    }
}
