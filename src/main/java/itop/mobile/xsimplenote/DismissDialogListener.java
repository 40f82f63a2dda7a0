/*
 * Closes the given CustomAlertDialog when its view is clicked, and does nothing else in the
 * directory manager.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

/** Click listener that dismisses a CustomAlertDialog. */
class DismissDialogListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
    /**
     * The dialog to close, fixed when the listener is built.
     */
    private final CustomAlertDialog dialog;

    DismissDialogListener(EJ_DirManagerActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
