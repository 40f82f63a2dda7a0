/*
 * Toggles the prompt's content field on click. A hidden field is shown only if it holds text, so
 * an empty field stays hidden.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class PromptTextToggleListener implements View.OnClickListener {
	final EasyNotePromptDlg promptDlg;

	PromptTextToggleListener(EasyNotePromptDlg dlg) {
		this.promptDlg = dlg;
	}

	@Override public void onClick (View v) {
		if(promptDlg.contentEdit.getVisibility() == View.GONE) {
			if(promptDlg.contentEdit.getText().length() > 0)
				promptDlg.contentEdit.setVisibility(View.VISIBLE);
		} else {
			promptDlg.contentEdit.setVisibility(View.GONE);
		}
	}
}
