/*
 * Carries out the action chosen in a picture's operation dialog in the new-note editor. It uses
 * the position, item, file flag and view captured when the listener was built. Index 0 may add a
 * text editor above the picture, 1 deletes the picture, 2 shares it and 3 opens it in a file
 * browser. A newly added editor gets focus, is stored in alkEditors under its view id, and gets a
 * key listener that removes it again once it is empty.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkactivity.AlkFileBrowserActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.util.FileStorage;

class PicMenuListener implements OperActionDialog.OnActionSelectedListener {
    final EJ_NewNoteActivity activity;
	private final View view;
	private final boolean deleteFile;
	private final NoteItemInfo info;
	private final int position;

	PicMenuListener(EJ_NewNoteActivity activity, int position, NoteItemInfo info, boolean deleteFile, View view) {
		this.activity = activity;
		this.position = position;
		this.info = info;
		this.deleteFile = deleteFile;
		this.view = view;
	}

	@Override
	public void onItemSelected(int idx) {
		AlkNoteEditText editText = null;
		if (idx == 0) { // Insert text above
			// An editor is added only when slot position - 1 is not already a text editor. For
			// example, position 3 checks slot 2 and, if that slot is free, adds the editor at 3.
			if (!activity.isTextEditorAt(position - 1)) {
				editText = activity.addEditorAt(position);
			}
		} else if (idx == 1) { // Delete picture
			activity.noteDb.noteItem_Delete(info);
			// The file on disk is deleted only when deleteFile was passed as true. The database
			// entry is deleted in every case.
			if (deleteFile) {
				FileStorage.deleteFile(info.picTempPath);
			}
			activity.editorContainer.removeView(view);
			// mergeAdjacentEditors runs after the view is removed. The early return skips the
			// editor setup below, since this branch never creates an editor.
			activity.mergeAdjacentEditors();
			return;
		} else if (idx == 2) { // Share
			ShareData data = new ShareData();
			data.imagePath = info.picTempPath;
			ShareHelper.shareNoteWithDefaults(data, activity);
		} else if(idx == 3){ // Open in file browser
			Intent intent = new Intent(activity, AlkFileBrowserActivity.class);
			
			intent.putExtra("fileName", info.picTempPath);
			
			// The picture path travels in the fileName extra, and the result comes back under
			// request code 16.
			activity.startActivityForResult(intent, 16);
		}

		if (editText != null) {
			editText.requestFocus();
			activity.alkEditors.put(editText.getId(), editText);
			editText.setOnKeyListener(new PicEditKeyListener(this));
		}
	}
}
