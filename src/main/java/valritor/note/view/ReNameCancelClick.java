/*
 * Cancel handler for the rename dialog. It finishes the dialog at once, with no animation and no
 * result set here.
 */
package valritor.note.view;

import android.view.View;

class ReNameCancelClick implements android.view.View.OnClickListener {
	final EJ_ReNameDlg dialog;
	
	ReNameCancelClick(EJ_ReNameDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
