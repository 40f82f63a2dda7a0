/*
 * Receives results from the recording panel. Discarding or merging a recording hides the panel and
 * shows the title bar again, which undoes what the insert menu's doodle entry set up. A merged
 * recording is added to the note, and when a merged image path is given, it is added as a picture
 * too.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_StartRecordView;

class NewNoteRecordListener
        implements EJ_StartRecordView.OnRecordListener {
    final EJ_NewNoteActivity activity;

    NewNoteRecordListener(EJ_NewNoteActivity act) {
        activity = act;
    }

    @Override
    public void onRecordDiscarded() {
        activity.playRecordView.setVisibility(View.GONE);
        activity.topTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordMerged(NoteItemInfo noteitem, String merged) {
        activity.playRecordView.setVisibility(View.GONE);
        activity.topTitleLayout.setVisibility(View.VISIBLE);
        activity.addRecordFromInfo(noteitem);
        if (!TextUtils.isEmpty(merged)) {
            activity.addPicture(merged, false);
        }
    }

    @Override
    public void onRecordSaved(NoteItemInfo noteitem, String merged) {
    }
}
