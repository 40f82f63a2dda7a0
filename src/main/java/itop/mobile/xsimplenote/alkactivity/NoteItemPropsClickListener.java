/*
 * Opens the sketch share menu for one note item on click, using the item and file path fixed when
 * the listener was created.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;

class NoteItemPropsClickListener implements View.OnClickListener {
    final AlkNoteShowActivity activity;
    private final NoteItemInfo noteItem;
    private final String path;

    NoteItemPropsClickListener(final AlkNoteShowActivity activity,
            final NoteItemInfo noteItem, final String path) {
        this.activity = activity;
        this.noteItem = noteItem;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSketchShareMenu(this.noteItem, this.path);
    }
}
