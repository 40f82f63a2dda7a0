/*
 * On click, asks the show activity to show the menu for one text item, passing along the item, its
 * path and the edit field it is displayed in; all three are fixed at construction.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

class NoteTextActionClickListener implements View.OnClickListener {

    final AlkNoteShowActivity activity;
    private final NoteItemInfo noteItem;
    private final String path;
    private final AlkNoteEditText editText;

    NoteTextActionClickListener(final AlkNoteShowActivity activity,
            final NoteItemInfo noteItem, final String path,
            final AlkNoteEditText editText) {
        this.activity = activity;
        this.noteItem = noteItem;
        this.path = path;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.activity
                .showTextItemMenu(this.noteItem, this.path, this.editText);
    }
}
