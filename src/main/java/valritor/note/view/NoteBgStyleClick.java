/*
 * Click handler that passes the clicked view's id to the background dialog's selectId, so the
 * selection is keyed by view id.
 */
package valritor.note.view;

import android.view.View;

class NoteBgStyleClick implements android.view.View.OnClickListener  {
	final EJ_SetNoteBgDlg dialog;
	
	NoteBgStyleClick(EJ_SetNoteBgDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.selectId(view.getId());
	}
}
