/*
 * Recorder callbacks for the note editor: discarding or merging a recording hides the recorder and
 * brings back the top title bar, while a plain save changes nothing here.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.text.TextUtils;
import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_StartRecordView;

class RecordListener implements EJ_StartRecordView.OnRecordListener {
    final AlkNoteEditActivity activity;

    RecordListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordDiscarded() {
        activity.recordView.setVisibility(View.GONE);
        activity.topTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordSaved(NoteItemInfo item, String path) {
    }

    @Override
    public void onRecordMerged(NoteItemInfo item, String path) {
        activity.recordView.setVisibility(View.GONE);
        activity.topTitleLayout.setVisibility(View.VISIBLE);
        // The item is always added, but a file is added only when the path is non-empty.
        activity.addRecordItem(item);
        if (!TextUtils.isEmpty(path)) {
            activity.addRecordFile(path);
        }
    }
}
