/*
 * Popup-menu listener that passes only the clicked item's position to
 * AlkNoteShowActivity.handleMenuAction; the MenuItem argument is not read.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.view.MenuItem;
import valritor.note.view.PopMenuPopup;

class NoteShowItemSelectListener implements PopMenuPopup.PopMenuListener {
    final AlkNoteShowActivity activity;

    NoteShowItemSelectListener(AlkNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopItemClick(MenuItem menuItem, int position) {
        activity.handleMenuAction(position);
    }
}
