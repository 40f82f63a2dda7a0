/*
 * Cancel action of the create-directory dialog: a click dismisses the given dialog, so nothing is
 * created or stored, and the activity field is not read here.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DirManagerCreateCancelListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
	private final CustomAlertDialog dialog;

    DirManagerCreateCancelListener(EJ_DirManagerActivity activity, CustomAlertDialog dialog) {
        this.activity=activity;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
    }
}
