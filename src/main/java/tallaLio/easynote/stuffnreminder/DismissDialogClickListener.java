/*
 * Dialog button handler that only dismisses the dialog, leaving the edit activity open and its
 * state as it was.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.DialogInterface;

class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final EasyNotePromptEditActivity activity;

    DismissDialogClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(DialogInterface alertdialog, int j) {
        alertdialog.dismiss();
    }
}
