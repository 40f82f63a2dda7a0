/*
 * Closes the given CustomAlertDialog when the button it is attached to is tapped, with no other
 * effect on AlkMainActivity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

final class AlkCancelDialogClickListener implements android.view.View.OnClickListener {

    AlkCancelDialogClickListener(AlkMainActivity alkmainactivity, CustomAlertDialog customalertdialog) {
        super();
        activity = alkmainactivity;
        dialog = customalertdialog;
    }

    final AlkMainActivity activity;
    public void onClick(View view) {
        dialog.dismiss();
    }
    private final CustomAlertDialog dialog;
}
