/*
 * Cancel button of the sign-in prompt built by SyncClickListener; a click only dismisses the
 * dialog and leaves sync settings untouched.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DialogCancelClickListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final SyncClickListener parent;

    DialogCancelClickListener(SyncClickListener syncclickListener, CustomAlertDialog customalertdialog) {
        parent = syncclickListener;
        dialog = customalertdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
