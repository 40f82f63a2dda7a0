/*
 * Cancel action of a label-delete confirmation: it only dismisses the dialog it was built with, so
 * no label changes, and it does not read the activity reference.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DeleteLabelCancelListener implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;
	private final CustomAlertDialog dialog;

    DeleteLabelCancelListener(EJ_LabelManagerActivity activity, CustomAlertDialog dialog) {
        this.activity=activity;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
    }
}
