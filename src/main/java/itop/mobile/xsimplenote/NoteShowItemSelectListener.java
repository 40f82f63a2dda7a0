/*
 * Forwards only the position of the clicked popup menu item to the viewer's onMenuAction.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.MenuItem;
import valritor.note.view.PopMenuPopup;

/** Listener for popup menu item selection. */
class NoteShowItemSelectListener implements PopMenuPopup.PopMenuListener {
    final EJ_NoteShowActivity activity;

    NoteShowItemSelectListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopItemClick(MenuItem menuItem, int position) {
        // onMenuAction decides what each position means.
        activity.onMenuAction(position);
    }
}
