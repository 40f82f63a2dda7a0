package valritor.note.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Returns the selected folder as a Serializable under "data", then slides the dialog out.
 */
class SetDirOkClick implements android.view.View.OnClickListener {

	final EJ_SetDirDlg dialog;
	
	SetDirOkClick(EJ_SetDirDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// An index at or past the end closes the dialog without setting a result. The index is never
		// negative: the editor opens the chooser only with folders in it.
		if (dialog.selectedIndex >= dialog.dirs.size()) {
			dialog.slideOut();
		} else {
			Intent data = new Intent();
			data.putExtra("data", (Serializable) dialog.dirs.get(dialog.selectedIndex));
			dialog.setResult(Activity.RESULT_OK, data);
			dialog.slideOut();
		}
	}
}
