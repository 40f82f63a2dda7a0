/*
 * Handles the play callback of a recording view. Each press opens a new RecordPlayDialog on the
 * path stored in the item's picTempPath field, so recording items keep their file path in that
 * field.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.RecordPlayDialog;

class RecordPlayListener implements EJ_RecordShowView.RecordShowListener {
    final EJ_NewNoteActivity activity;
	private final NoteItemInfo info;

	RecordPlayListener(EJ_NewNoteActivity activity, NoteItemInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onPlay() {
		new RecordPlayDialog(activity, info.picTempPath).show();
	}
}
