/*
 * Confirm button of the note update prompt built by UpdateHandler. It dismisses the dialog, then
 * starts the import through the handler's main view.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

/**
 * AlkMainView listener
 */
class UpdateConfirmClickListener implements View.OnClickListener {

    final UpdateHandler updateHandler;
    private final CustomAlertDialog dialog;

    UpdateConfirmClickListener(UpdateHandler updateHandler, CustomAlertDialog dialog) {
        this.updateHandler = updateHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is closed before the import begins.
        updateHandler.mainView.startImport();
    }
}
