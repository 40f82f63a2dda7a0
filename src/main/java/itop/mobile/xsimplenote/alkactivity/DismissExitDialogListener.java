/*
 * Button handler that only dismisses the dialog it was given, keeping the note editor open;
 * ExitNoteEditConfirmListener is the variant that also finishes the activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DismissExitDialogListener implements View.OnClickListener {
    final AlkNoteEditActivity activity;

    private final CustomAlertDialog dialog;

    DismissExitDialogListener(AlkNoteEditActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
