/*
 * Forwards a popup menu selection to the note editor. Only the item id is passed to
 * handleMenuAction; the MenuItem object is not used.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.MenuItem;
import valritor.note.view.PopMenuPopup;

class PopupItemCallback implements PopMenuPopup.PopMenuListener {
    final EJ_NoteEditActivity activity;

    PopupItemCallback(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPopItemClick(MenuItem item, int id) {
		activity.handleMenuAction(id);
	}
}
