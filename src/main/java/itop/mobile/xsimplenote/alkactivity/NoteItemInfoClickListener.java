/*
 * On click, passes the stored note item and its path to the show activity's picture save menu; the
 * third constructor argument is that path.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;

class NoteItemInfoClickListener implements View.OnClickListener {
    final AlkNoteShowActivity activity;
    private final NoteItemInfo noteItem;
    private final String path;

    NoteItemInfoClickListener(final AlkNoteShowActivity activity,
            final NoteItemInfo noteItem, String string) {
        this.activity = activity;
        this.noteItem = noteItem;
        this.path = string;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPicSaveMenu(this.noteItem, this.path);
    }
}
