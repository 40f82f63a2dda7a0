/*
 * Opens the picture save menu for one note item when its view is clicked, passing the item and
 * file path captured when the listener was built.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;

class NoteItemClickListener implements View.OnClickListener {

    final AlkNoteShowActivity activity;
    private final NoteItemInfo noteItem;
    private final String path;

    NoteItemClickListener(final AlkNoteShowActivity activity,
            final NoteItemInfo noteItem2, final String path2) {
        this.activity = activity;
        this.noteItem = noteItem2;
        this.path = path2;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPicSaveMenu(this.noteItem, this.path);
    }
}
