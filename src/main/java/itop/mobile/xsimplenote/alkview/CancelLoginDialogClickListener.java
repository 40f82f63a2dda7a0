/*
 * Cancel button of the login prompt shown by NightModeClickListener. Dismissing it leaves the
 * day/night mode as it was, because the mode is only switched for a logged-in user.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class CancelLoginDialogClickListener implements View.OnClickListener {
    final NightModeClickListener owner;
    private final CustomAlertDialog dialog;

    CancelLoginDialogClickListener(NightModeClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
