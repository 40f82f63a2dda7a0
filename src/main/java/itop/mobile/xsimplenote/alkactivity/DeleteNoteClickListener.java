/*
 * Click handler that asks before a note's reminder is removed: it builds a confirmation dialog
 * with the reminder delete title and message, wiring OK to ConfirmDeleteNoteListener and cancel to
 * CancelDeleteNoteListener.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.R;
import valritor.note.view.CustomAlertDialog;

class DeleteNoteClickListener implements View.OnClickListener {
    final AlkNoteEditActivity activity;

    DeleteNoteClickListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle(activity
                .getString(R.string.alk_confirm_delete_remind_title));
        dialog.setMessage(activity
                .getString(R.string.alk_confirm_delete_remind));
        // Both buttons receive this listener and the dialog, so they can reach the editor and
        // dismiss the same dialog.
        dialog.setOkButton(activity.getString(R.string.ok_string),
                new ConfirmDeleteNoteListener(this, dialog));
        dialog.setCancelButton(activity.getString(R.string.cancel_string),
                new CancelDeleteNoteListener(this, dialog));
        dialog.show();
    }
}
