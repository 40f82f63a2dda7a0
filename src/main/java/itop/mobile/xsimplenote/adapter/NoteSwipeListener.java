/*
 * Connects the PopupMenuView's five actions to the adapter's NoteActionListener. Each action
 * passes the selectedNote recorded by the last long press, if both the listener and the note are
 * set, and then hides the menu whether or not anything was passed on.
 */
package itop.mobile.xsimplenote.adapter;

import itop.mobile.xsimplenote.alkview.PopupMenuView;

class NoteSwipeListener implements PopupMenuView.MenuActionListener {

	final NoteExpandableAdapter adapter;


	NoteSwipeListener(NoteExpandableAdapter note_expandable_adapter){
		adapter = note_expandable_adapter;
	}
	public void onShare() {
		 if (adapter.actionListener != null && adapter.selectedNote != null) {
			 adapter.actionListener.onShareNote(adapter.selectedNote);
		    }
		    // The menu is hidden even when no listener is registered, so pressing a menu button
		    // always closes the menu row.
		    adapter.hideSwipeMenu();
	}

	public void onTag() {
		if (adapter.actionListener != null && adapter.selectedNote != null) {
			adapter.actionListener.onTagNote(adapter.selectedNote);
		}
		adapter.hideSwipeMenu();

	}

	public void onDir() {
		if (adapter.actionListener != null && adapter.selectedNote != null) {
			adapter.actionListener.onMoveNoteToDir(adapter.selectedNote);
		}
		adapter.hideSwipeMenu();
	}

	public void onRename() {
		if (adapter.actionListener != null && adapter.selectedNote != null) {
			adapter.actionListener.onRenameNote(adapter.selectedNote);
		}
		adapter.hideSwipeMenu();
	}

	public void onDelete() {
		if (adapter.actionListener != null && adapter.selectedNote != null) {
			adapter.actionListener.onDeleteNote(adapter.selectedNote);
		}
		adapter.hideSwipeMenu();

	}

}
