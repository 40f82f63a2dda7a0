/*
 * Click handler for one picture in the note editor that opens the image item menu for that picture
 * view and item, passing the readOnly flag fixed at construction.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class PicShowClickListener implements View.OnClickListener {

    private final NoteItemInfo noteInfo;
    private final EJ_PicShowView picView;
    final AlkNoteEditActivity activity;
    /**
     * Set once per picture when the listener is built; it does not follow later changes.
     */
    private final boolean readOnly;

    PicShowClickListener(AlkNoteEditActivity activity, EJ_PicShowView picView,
            NoteItemInfo noteInfo, boolean readOnly) {
        this.activity = activity;
        this.picView = picView;
        this.noteInfo = noteInfo;
        this.readOnly = readOnly;
    }

    @Override
    public void onClick(View v) {
        activity.showImageItemMenu(picView, noteInfo, readOnly);
    }
}
