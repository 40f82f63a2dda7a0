/*
 * Menu handler for the note editor. Every callback except onCameraClick and onDismiss clears
 * picShowView first. The callbacks then add a text block, show the recorder, take a photo, or
 * start another screen whose result returns under the request code given here.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.EJ_MenuView;

import itop.mobile.xsimplenote.EJ_NoteScawlActivity;

class NoteEditMenuListener implements EJ_MenuView.MenuListener {
    final AlkNoteEditActivity activity;

    NoteEditMenuListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPromptClick() {
        activity.picShowView = null;
        activity.addTextBlock();
    }

    @Override
    public void onDoodleClick() {
        final AlkNoteEditActivity act = activity;
        act.picShowView = null;
        // The recorder takes the place of the top title bar; RecordListener restores the bar when
        // a recording is discarded or merged.
        act.recordView.setVisibility(View.VISIBLE);
        act.topTitleLayout.setVisibility(View.GONE);
        act.recordView.switchToRecording();
    }

    @Override
    public void onCameraClick() {
        // Starts the reminder editor for a result under request code 1004.
        Intent intent = new Intent(activity, AlkNoteReminderEditActivity.class);
        intent.putExtra("data", activity.noteInfo);
        intent.putExtra("data", activity.remindItem);
        activity.startActivityForResult(intent, 1004);
    }

    @Override
    public void onRecordClick() {
        AlkNoteEditActivity act = activity;
        act.picShowView = null;
        Intent i = new Intent();
        // A system content picker limited to openable image types is started with request code 2.
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        act.startActivityForResult(i, 2);
    }

    @Override
    public void onVideoClick() {
        activity.picShowView = null;
        // Request code 4 identifies the result of EJ_NoteScawlActivity.
        Intent i = new Intent(activity, EJ_NoteScawlActivity.class);
        activity.startActivityForResult(i, 4);
    }

    @Override
    public void onPicClick() {
        activity.picShowView = null;
        activity.takePhoto();
    }

    @Override
    public void onDismiss() {}

}
