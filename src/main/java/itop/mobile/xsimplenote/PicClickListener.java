/*
 * Handles a tap on a picture view. It stores the tapped view as the activity's pending picture
 * view and then opens the doodle menu for it with the item's data.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class PicClickListener implements View.OnClickListener {
    final EJ_NewNoteActivity activity;
	private final NoteItemInfo info;

	PicClickListener(EJ_NewNoteActivity activity, NoteItemInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		activity.pendingPicView = (EJ_PicShowView) v;
		activity.showDoodleMenu(v, info);
	}
}
