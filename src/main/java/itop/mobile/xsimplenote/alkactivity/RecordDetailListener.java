/*
 * Plays a recording: each play request opens a new play dialog on the show activity for the path
 * given when the listener was built.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.RecordPlayDialog;

class RecordDetailListener implements EJ_RecordShowView.RecordShowListener {

    final AlkNoteShowActivity activity;
    private final String path;

    RecordDetailListener(final AlkNoteShowActivity activity,
            final String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onPlay() {
        RecordPlayDialog dialog = new RecordPlayDialog(
                activity, this.path);
        dialog.show();
    }
}
