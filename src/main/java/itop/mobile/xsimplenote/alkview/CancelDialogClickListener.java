/*
 * A cancel-button handler that dismisses the dialog it was created with and changes nothing else
 * on the behind view or in settings.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final AlkBehindView view;
    private final CustomAlertDialog dialog;

    CancelDialogClickListener(AlkBehindView view, CustomAlertDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
