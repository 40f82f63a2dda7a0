/*
 * Opens a new RecordPlayDialog on the item's picTempPath each time play is requested. The path is
 * read from the item at play time, so a later change to picTempPath is picked up.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.RecordPlayDialog;

class RecordPlayListener2 implements EJ_RecordShowView.RecordShowListener {

    RecordPlayListener2(EJ_NoteEditActivity activity,
                        NoteItemInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onPlay() {
        RecordPlayDialog dialog = new RecordPlayDialog(
                activity, info.picTempPath);
        dialog.show();
    }


    final EJ_NoteEditActivity activity;
    private final NoteItemInfo info;
}
