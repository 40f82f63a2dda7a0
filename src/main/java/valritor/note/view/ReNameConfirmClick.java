/*
 * Confirm handler for the rename dialog. It returns the edit field's current text, with no
 * trimming or empty check, under the "data" extra with RESULT_OK, then finishes the dialog.
 */
package valritor.note.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ReNameConfirmClick implements android.view.View.OnClickListener {
	
	final EJ_ReNameDlg dialog;
	
	ReNameConfirmClick(EJ_ReNameDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		data.putExtra("data", dialog.editView.getText().toString());
		dialog.setResult(Activity.RESULT_OK, data);
		dialog.finish();
	}
}
