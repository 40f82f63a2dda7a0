package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;

/**
 * Click handler for a recording view. Each click opens the record item menu for the view and item
 * given at construction, ignoring the clicked view argument.
 */
class RecordClickListener implements View.OnClickListener {
	final AlkNoteEditActivity activity;

	private final EJ_RecordShowView recordView;
	private final NoteItemInfo info;

	RecordClickListener(AlkNoteEditActivity activity, final EJ_RecordShowView _view, final NoteItemInfo _info) {
		this.activity = activity;
		recordView = _view;
		info = _info;
	}

	@Override
	public void onClick(View v) {
		activity.showRecordItemMenu(recordView, info);
	}

}
