/*
 * Reacts to the outcome of the recording view in the note editor. A merged or discarded recording
 * hides the recording view and shows the top title again, which undoes what the menu's recording
 * entry set up. Only a merged recording is added to the note.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_StartRecordView;

class RecordStartCallback implements EJ_StartRecordView.OnRecordListener {
    final EJ_NoteEditActivity activity;

    RecordStartCallback(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onRecordSaved(NoteItemInfo itemInfo, String preInfo) {
	}

	@Override
	public void onRecordMerged(NoteItemInfo itemInfo, String preInfo) {
		activity.startRecordView.setVisibility(View.GONE);
		activity.topTitleLayout.setVisibility(View.VISIBLE);
		activity.addRecordItem(itemInfo);
	}

	@Override
	public void onRecordDiscarded() {
		activity.startRecordView.setVisibility(View.GONE);
		activity.topTitleLayout.setVisibility(View.VISIBLE);
	}
}
