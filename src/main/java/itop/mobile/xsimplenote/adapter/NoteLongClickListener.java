/*
 * Long-press handler for a note row in NoteExpandableAdapter: it works out where the menu row
 * goes, records the pressed note and sends a "refresh_file_view" broadcast. It does not call
 * notifyDataSetChanged on the adapter itself.
 */
package itop.mobile.xsimplenote.adapter;

import android.content.Intent;
import android.view.View;

import valritor.note.data.NoteInfo;

class NoteLongClickListener implements android.view.View.OnLongClickListener {
	final NoteExpandableAdapter adapter;
	private final int groupPosition;
	private final int childPosition;
	private final NoteInfo note;

	NoteLongClickListener(NoteExpandableAdapter noteExpandableAdapter,
			int i, int j, NoteInfo noteinfo) {
		adapter = noteExpandableAdapter;
		groupPosition = i;
		childPosition = j;
		note = noteinfo;
	}

	@Override
	public boolean onLongClick(View view) {
		if (adapter.longPressEnabled) {
			// If the menu is already open above this row in the same group, childPosition counts
			// the menu, so it already points just past the pressed note. Example: menu at 3, long
			// press on row 5, which is note 4, moves the menu to 5.
			if (adapter.swipeMenuVisible && adapter.selectedGroup == groupPosition
					&& adapter.selectedChild < childPosition) {
				adapter.selectedChild = childPosition;
			} else {
				adapter.selectedGroup = groupPosition;
				// Otherwise the menu goes right after the pressed note: a long press on child 2
				// puts it at 3.
				adapter.selectedChild = childPosition + 1;
			}
			adapter.swipeMenuVisible = true;
			adapter.context.sendBroadcast(new Intent("refresh_file_view"));
			adapter.selectedNote = note;
		}
		// Returns true even when long press is off, so the long click is always consumed.
		return true;
	}
}
