/*
 * Plays a note's recording: every play request opens a RecordPlayDialog for the stored path.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.RecordPlayDialog;

/** Listener for record playback in the note viewer. */
class RecordInfoListener implements EJ_RecordShowView.RecordShowListener {
    final EJ_NoteShowActivity activity;
    private final String path;

    RecordInfoListener(EJ_NoteShowActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onPlay() {
        // Each request builds and shows a new dialog; no dialog is kept between taps.
        RecordPlayDialog dialog = new RecordPlayDialog(activity, path);
        dialog.show();
    }
}
