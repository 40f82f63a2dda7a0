/*
 * Click handler that calls finish() on the date prompt activity it was built with, closing it
 * without reading or saving anything.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final EasyNotePromptDateActivity activity;

    FinishOnClickListener(EasyNotePromptDateActivity easyNotePromptDateActivity) {
        activity = easyNotePromptDateActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
