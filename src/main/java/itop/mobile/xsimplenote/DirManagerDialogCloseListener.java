/*
 * Close action of a directory manager dialog: one click dismisses the dialog handed to the
 * constructor and does nothing more; the activity reference is not read here.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DirManagerDialogCloseListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
	private final CustomAlertDialog dialog;

    DirManagerDialogCloseListener(EJ_DirManagerActivity activity, CustomAlertDialog dialog) {
        this.activity=activity;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
    }
}
