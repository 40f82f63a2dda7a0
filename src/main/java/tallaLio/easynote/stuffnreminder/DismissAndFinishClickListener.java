/*
 * Dialog button handler that dismisses the dialog and then finishes the edit activity that owns
 * it, so the dialog is closed before the activity goes.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.DialogInterface;

class DismissAndFinishClickListener implements android.content.DialogInterface.OnClickListener {
    final EasyNotePromptEditActivity activity;

    DismissAndFinishClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(DialogInterface alerdialog, int j) {
        alerdialog.dismiss();
        activity.finish();
    }
}
