/*
 * Cancel button of the label manager's login prompt: it dismisses the dialog it was given; the
 * outer AddLabelClickListener reference is kept but not read here.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class LabelManagerLoginCancelListener implements View.OnClickListener {
    final AddLabelClickListener outer;
	private final CustomAlertDialog dialog;

    LabelManagerLoginCancelListener(AddLabelClickListener outer, CustomAlertDialog dialog) {
        this.outer=outer;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();   
    }
}
