/*
 * A second edit-activity click handler with an empty onClick, so clicks on the view it is attached
 * to have no effect.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class EditNoOpClickListenerSecond implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    EditNoOpClickListenerSecond(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
