/*
 * On a long press, opens the activity's showTextOperMenu for the record view and item bound at
 * construction. The pressed view is not used and no selection field is changed, and returning
 * false leaves the event unconsumed.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;

class RecordEditLongClickListener implements View.OnLongClickListener {

    RecordEditLongClickListener(EJ_NoteEditActivity activity, EJ_RecordShowView recordView,
                                NoteItemInfo info) {
        this.activity = activity;
        this.recordView = recordView;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showTextOperMenu(recordView, info);
        return false;
    }

    final EJ_NoteEditActivity activity;
    private final EJ_RecordShowView recordView;
    private final NoteItemInfo info;
}
