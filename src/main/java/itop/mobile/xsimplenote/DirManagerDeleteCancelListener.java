/*
 * Cancel action of the directory delete confirmation: it dismisses the dialog passed in, so the
 * selected directory, its files and the list stay untouched.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DirManagerDeleteCancelListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
	private final CustomAlertDialog dialog;

    DirManagerDeleteCancelListener(EJ_DirManagerActivity activity, CustomAlertDialog dialog) {
        this.activity=activity;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();    
    }
}
