/*
 * Closes the reminder detail dialog on click, without saving anything or broadcasting to other
 * screens.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class PromptDesCloseListener implements View.OnClickListener {

	final EasyNotePromptDesDlg promptDesDlg;

	PromptDesCloseListener(EasyNotePromptDesDlg dlg) {
		this.promptDesDlg = dlg;
	}

	@Override public void onClick(View v) {
		promptDesDlg.finish();
	}
}
