/*
 * Handles a long press on a recording view in the new-note editor. It opens the add menu anchored
 * on that view with the recording's item data.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;

class RecordLongClickListener implements View.OnLongClickListener {
    final EJ_NewNoteActivity activity;
	private final EJ_RecordShowView recordView;
	private final NoteItemInfo info;

	RecordLongClickListener(EJ_NewNoteActivity activity, EJ_RecordShowView recordView, NoteItemInfo info) {
		this.activity = activity;
		this.recordView = recordView;
		this.info = info;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showAddMenu(recordView, info);
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
