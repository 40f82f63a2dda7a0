/*
 * Closes the given dialog on click; the main view it stores is never used.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class CloseDialogListener implements View.OnClickListener {
    final AlkMainView mainView;
    private final CustomAlertDialog dialog;

    CloseDialogListener(AlkMainView f1, CustomAlertDialog f2) {
        this.mainView = f1;
        this.dialog = f2;
    }

    public void onClick(View arg2) {
        this.dialog.dismiss();
    }
}
