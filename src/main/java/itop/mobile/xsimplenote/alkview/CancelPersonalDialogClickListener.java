/*
 * Cancel button of the login prompt from PersonalDataClickListener. It only dismisses the prompt,
 * so the personal data screen is not opened.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class CancelPersonalDialogClickListener implements View.OnClickListener {
    final PersonalDataClickListener owner;
    private final CustomAlertDialog dialog;

    CancelPersonalDialogClickListener(PersonalDataClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
