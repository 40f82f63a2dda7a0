/*
 * Confirm handler for the background dialog. Unless the dialog is already closing, it commits the
 * current choices and then starts the slide-out.
 */
package valritor.note.view;

import android.view.View;

class NoteBgDismissClick implements android.view.View.OnClickListener  {
	final EJ_SetNoteBgDlg dialog;
	
	NoteBgDismissClick(EJ_SetNoteBgDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (!dialog.closing) {
			dialog.commit();
			dialog.slideOut();
		}
	}
}
