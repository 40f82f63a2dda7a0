/*
 * Click handler that starts the held dialog's exit animation on any click, ignoring the clicked
 * view.
 */
package valritor.note.view;

import android.view.View;

class AddTagOkClickListener implements View.OnClickListener {

	final EJ_AddTagDlg dialog;

	AddTagOkClickListener(EJ_AddTagDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.startExitAnimation();
	}
}
