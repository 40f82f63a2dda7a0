/*
 * Closes the CustomAlertDialog it was handed when the button it is attached to is clicked.
 * Dismissing is its only action, so nothing else changes.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DialogDismissListener implements View.OnClickListener {
    final PersonalDataLogoutListener owner;
    private final CustomAlertDialog dialog;

    DialogDismissListener(PersonalDataLogoutListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
