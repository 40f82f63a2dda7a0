/*
 * Click handler for the edit activity whose onClick body is empty, so a click on its view changes
 * nothing.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class EditNoOpClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    EditNoOpClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
