/*
 * Handles a long press on a picture view in the note editor. It opens the picture operation menu
 * for the stored view and item, together with the scrawl flag.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class PicLongClickListener implements View.OnLongClickListener {
    final EJ_NoteEditActivity activity;
	private final EJ_PicShowView picView;
	private final NoteItemInfo info;
	private final boolean isScrawl;

	PicLongClickListener(EJ_NoteEditActivity activity, EJ_PicShowView picView, NoteItemInfo info, boolean isScrawl) {
		this.activity = activity;
		this.picView = picView;
		this.info = info;
		this.isScrawl = isScrawl;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showPicOperMenu(picView, info, isScrawl);
		// Returning false leaves the long click unconsumed, so the framework can still apply its
		// default handling.
		return false;
	}
}
