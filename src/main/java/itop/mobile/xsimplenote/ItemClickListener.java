/*
 * Handles a tap on one note item view by passing the tapped view and that item's data to the
 * activity's record menu.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;

class ItemClickListener implements View.OnClickListener {
    final EJ_NewNoteActivity activity;
	private final NoteItemInfo info;

	ItemClickListener(EJ_NewNoteActivity activity, NoteItemInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		activity.showRecordMenu(v, info);
	}
}
