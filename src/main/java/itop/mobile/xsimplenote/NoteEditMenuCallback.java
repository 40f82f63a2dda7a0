/*
 * Maps the note editor's menu entries to actions. Every entry except the camera entry first clears
 * selectedPicView. The entries then show the recording view, add a sketch text view, or start
 * another activity for a result. The request codes 2, 4 and 1004 let the activity tell the
 * returning results apart.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import valritor.note.view.EJ_MenuView;

import itop.mobile.xsimplenote.alkactivity.AlkNoteReminderEditActivity;

class NoteEditMenuCallback implements EJ_MenuView.MenuListener {
    final EJ_NoteEditActivity activity;

    NoteEditMenuCallback(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDoodleClick() {
		activity.selectedPicView = null;
		// The recording view replaces the top title bar. RecordStartCallback shows the title again
		// once a recording is merged or discarded.
		activity.startRecordView.setVisibility(View.VISIBLE);
		activity.topTitleLayout.setVisibility(View.GONE);
		activity.startRecordView.switchToRecording();
	}

	@Override
	public void onPromptClick() {
		activity.selectedPicView = null;
		activity.addSketchTextView();
	}

	@Override
	public void onRecordClick() {
		activity.selectedPicView = null;
		// Opens the system content picker, limited to openable image files; its result comes back
		// under request code 2.
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
		getAlbum.setType("image/*");
		activity.startActivityForResult(getAlbum, 2);
	}

	@Override
	public void onVideoClick() {
		activity.selectedPicView = null;
		Intent video = new Intent(activity, EJ_NoteScawlActivity.class);
		activity.startActivityForResult(video, 4);
	}

	@Override
	public void onPicClick() {
		activity.selectedPicView = null;
		activity.takePhoto();
	}

	@Override
	public void onCameraClick() {
		// Unlike the other entries, this one leaves selectedPicView unchanged.
		Intent intent = new Intent(activity, AlkNoteReminderEditActivity.class);
		intent.putExtra("data", activity.noteInfo);
		intent.putExtra("data", activity.remindItem);
		activity.startActivityForResult(intent, 1004);
	}

	@Override
	public void onDismiss() {
	}
}
