/*
 * Confirm button handler that leaves the note editor: the dialog is dismissed first, then the
 * activity is finished, with nothing saved here.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class ExitNoteEditConfirmListener implements View.OnClickListener {
    final AlkNoteEditActivity activity;

    private final CustomAlertDialog dialog;

    ExitNoteEditConfirmListener(AlkNoteEditActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
