/*
 * Cancel handler for the folder-setting dialog. It starts the dialog's slide-out without setting
 * any result.
 */
package valritor.note.view;

import android.view.View;

class SetDirCancelClick implements android.view.View.OnClickListener {

	final EJ_SetDirDlg dialog;
	
	SetDirCancelClick(EJ_SetDirDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.slideOut();
	}
}
