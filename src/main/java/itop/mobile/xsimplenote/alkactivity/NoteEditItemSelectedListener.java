/*
 * Pop-up menu handler that ignores the chosen item and forwards only its index to the note
 * editor's tool menu handling.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.view.MenuItem;
import valritor.note.view.PopMenuPopup;

class NoteEditItemSelectedListener implements PopMenuPopup.PopMenuListener {
    final AlkNoteEditActivity activity;

    NoteEditItemSelectedListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopItemClick(MenuItem item, int index) {
        activity.onToolMenuItem(index);
    }
}
