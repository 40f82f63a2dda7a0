/*
 * Closes the reminder prompt on click, leaving the reminder, its notification and the open-prompt
 * collection unchanged.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class PromptDismissListener implements View.OnClickListener {

	final EasyNotePromptDlg promptDlg;

	PromptDismissListener(EasyNotePromptDlg dlg) {
		this.promptDlg = dlg;
	}

	@Override public void onClick(View v) {
		System.out.println("搁置提醒 ");
		promptDlg.finish();
	}
}
