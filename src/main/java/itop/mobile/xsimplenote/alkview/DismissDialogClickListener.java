/*
 * Button handler for a dialog raised by LockClickListener. Tapping it dismisses that dialog and
 * has no other effect.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final LockClickListener owner;
    private final CustomAlertDialog dialog;

    DismissDialogClickListener(LockClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
