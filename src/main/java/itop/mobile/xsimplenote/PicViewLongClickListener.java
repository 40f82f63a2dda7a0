/*
 * On a long press, stores the pressed view as the selected picture view, then opens the picture
 * operation menu for the picView and item given at construction, passing false as the last
 * argument. The menu gets picView, not the pressed view.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class PicViewLongClickListener implements View.OnLongClickListener {


    PicViewLongClickListener(EJ_NoteEditActivity activity,
                             EJ_PicShowView picView, NoteItemInfo info) {
        this.activity = activity;
        this.picView = picView;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.selectedPicView = (EJ_PicShowView) v;
        activity.showPicOperMenu(picView, info, false);
        // Returning false reports the long press as not consumed.
        return false;
    }

    final EJ_NoteEditActivity activity;
    private final EJ_PicShowView picView;
    private final NoteItemInfo info;
}
