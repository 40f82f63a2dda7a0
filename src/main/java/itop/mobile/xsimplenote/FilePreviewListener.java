/*
 * Plays the path given at construction in a new RecordPlayDialog each time the record view reports
 * a play request.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.RecordPlayDialog;

class FilePreviewListener implements EJ_RecordShowView.RecordShowListener {


    FilePreviewListener(EJ_NoteEditActivity activity, String filePath) {
        this.activity = activity;
        this.path = filePath;
    }

    @Override
    public void onPlay() {
        RecordPlayDialog dialog = new RecordPlayDialog(activity, path);
        dialog.show();
    }

    final EJ_NoteEditActivity activity;
    private final String path;
}
