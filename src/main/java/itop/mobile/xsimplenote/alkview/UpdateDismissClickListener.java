/*
 * Decline button of the note update prompt. It only closes the dialog, so no import starts and the
 * file check is not run again.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

/**
 * AlkMainView listener
 */
class UpdateDismissClickListener implements View.OnClickListener {

    final UpdateHandler updateHandler;
    private final CustomAlertDialog dialog;

    UpdateDismissClickListener(UpdateHandler updateHandler, CustomAlertDialog dialog) {
        this.updateHandler = updateHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
