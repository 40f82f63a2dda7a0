/*
 * Opens the system image picker from the background dialog. It first records the clicked view's id
 * as the dialog's selected id.
 */
package valritor.note.view;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class NoteBgPickImageClick implements android.view.View.OnClickListener  {
	final EJ_SetNoteBgDlg dialog;
	
	NoteBgPickImageClick(EJ_SetNoteBgDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	dialog.selectedId = v.getId();
	
	// Android delivers the pick result to the dialog's onActivityResult with request code 1.
	Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	dialog.startActivityForResult(intent, 0x01);
	}
}
