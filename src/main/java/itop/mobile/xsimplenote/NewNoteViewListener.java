/*
 * Forwards popup menu item clicks to the note activity, passing only the item's position; the
 * MenuItem itself is not used.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.MenuItem;
import valritor.note.view.PopMenuPopup;

class NewNoteViewListener
        implements PopMenuPopup.PopMenuListener {
    final EJ_NewNoteActivity activity;

    NewNoteViewListener(EJ_NewNoteActivity act) {
        activity = act;
    }

    @Override
    public void onPopItemClick(MenuItem item, int index) {
        activity.onPopMenuAction(index);
    }
}
