/*
 * On a long press, stores the pressed view as the activity's selected picture view and opens the
 * doodle operation menu for the bound item. The view must be an EJ_PicShowView or the cast throws.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class PicLongClickListener2 implements View.OnLongClickListener {

    PicLongClickListener2(EJ_NoteEditActivity activity, NoteItemInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.selectedPicView = (EJ_PicShowView) v;
        activity.showDoodleOperMenu(v, info);
        // Returning false reports the long press as not consumed.
        return false;
    }

    final EJ_NoteEditActivity activity;
    private final NoteItemInfo info;
}
