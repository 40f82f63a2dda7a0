/*
 * Maps the action menu for an attachment in the show screen to the activity: position 0 shares the
 * item with its path, position 1 asks for a place to save it, and other positions do nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

class NoteItemActionListener implements OperActionDialog.OnActionSelectedListener {
    final AlkNoteShowActivity activity;
    private final NoteItemInfo noteItem;
    private final String path;

    NoteItemActionListener(final AlkNoteShowActivity activity,
            final NoteItemInfo noteItem, final String path) {
        this.activity = activity;
        this.noteItem = noteItem;
        this.path = path;
    }

    @Override
    public void onItemSelected(final int position) {
        if (position == 0) {
            this.activity.shareNoteItem(this.noteItem, this.path);
        } else if (position == 1) {
            this.activity.chooseSavePath(this.noteItem, this.path);
        }
    }
}
