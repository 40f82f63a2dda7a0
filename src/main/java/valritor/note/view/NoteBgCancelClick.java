/*
 * Cancel handler for the background dialog. It starts the slide-out unless the dialog is already
 * closing, and it does not call commit.
 */
package valritor.note.view;

import android.view.View;

class NoteBgCancelClick implements android.view.View.OnClickListener  {
	final EJ_SetNoteBgDlg dialog;
	
	NoteBgCancelClick(EJ_SetNoteBgDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (!dialog.closing) {
			dialog.slideOut();
		}
	}
}
