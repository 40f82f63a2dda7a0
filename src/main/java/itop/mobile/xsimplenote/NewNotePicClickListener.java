/*
 * Click handler bound to one picture view. Each tap hands the picture view, its note item and the
 * first-position flag unchanged to the activity's showPicMenu.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class NewNotePicClickListener
        implements View.OnClickListener {
    final EJ_NewNoteActivity activity;
    private final EJ_PicShowView picView;
    private final NoteItemInfo noteItem;
    /**
     * Fixed at construction and passed through as is on every click.
     */
    private final boolean isFirst;

    NewNotePicClickListener(EJ_NewNoteActivity act, EJ_PicShowView picShow,
            NoteItemInfo noteInfo, boolean first) {
        activity = act;
        this.picView = picShow;
        this.noteItem = noteInfo;
        this.isFirst = first;
    }

    @Override
    public void onClick(View view) {
        activity.showPicMenu(picView, noteItem, isFirst);
    }
}
