package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import valritor.note.view.EJ_MenuView;

import itop.mobile.xsimplenote.alkactivity.AlkNoteReminderEditActivity;

/**
 * Handles the note edit add menu; names of callbacks and their actions differ.
 */
class NoteEditMenuCallback implements EJ_MenuView.MenuListener {
    final EJ_NoteEditActivity activity;

    NoteEditMenuCallback(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDoodleClick() {
		// Each add action except the reminder one drops the cached picture view first.
		activity.cachedPicView = null;
		activity.recordView.setVisibility(View.VISIBLE);
		activity.topTitleLayout.setVisibility(View.GONE);
		activity.recordView.switchToRecording();
	}

	@Override
	public void onPromptClick() {
		activity.cachedPicView = null;
		activity.addSketchTextView();
	}

	@Override
	public void onRecordClick() {
		activity.cachedPicView = null;
		// Request code 2 picks an openable image from any content provider.
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
		getAlbum.setType("image/*");
		activity.startActivityForResult(getAlbum, 2);
	}

	@Override
	public void onVideoClick() {
		activity.cachedPicView = null;
		Intent video = new Intent(activity, EJ_NoteScawlActivity.class);
		// Request code 4 marks the drawing screen's result.
		activity.startActivityForResult(video, 4);
	}

	@Override
	public void onPicClick() {
		activity.cachedPicView = null;
		activity.takePhoto();
	}

	@Override
	public void onCameraClick() {
		Intent intent = new Intent(activity, AlkNoteReminderEditActivity.class);
		intent.putExtra("data", activity.noteInfo);
		// Both extras use the key "data", so the second replaces the first.
		intent.putExtra("data", activity.remindInfo);
		activity.startActivityForResult(intent, 1004);
	}

	@Override
	public void onDismiss() {
	}
}
