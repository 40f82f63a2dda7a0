/*
 * Click handler for one row in NoteListAdapter: it passes that row's note and position to the
 * adapter's OnNoteClickListener, if one is set, and does nothing else.
 */
package itop.mobile.xsimplenote.adapter;

import android.view.View;

import valritor.note.data.NoteInfo;

class NoteItemClickListener implements android.view.View.OnClickListener {
	final NoteListAdapter adapter;
	private final NoteInfo note;
	private final int position;

	NoteItemClickListener(NoteListAdapter note_list_adapter, NoteInfo info, int i)
	  {
		adapter= note_list_adapter;
		note = info;
		position = i;
	}
	public void onClick(View view) {
		// The list is not redrawn here, so a change to the note's isChecked shows up only when the
		// caller refreshes the adapter.
		if (adapter.clickListener != null) {
			adapter.clickListener.onNoteClick(note,position);
		}

	}
}
