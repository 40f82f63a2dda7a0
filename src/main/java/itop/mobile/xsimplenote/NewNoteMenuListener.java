/*
 * Routes taps from the note editor's insert menu to the activity. Read the bodies rather than the
 * method names: the camera entry opens the reminder editor, the record entry picks an image and
 * the doodle entry starts audio recording. Every entry except the camera one first clears
 * pendingPicView.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import valritor.note.view.EJ_MenuView;

import itop.mobile.xsimplenote.alkactivity.AlkNoteReminderEditActivity;

class NewNoteMenuListener
        implements EJ_MenuView.MenuListener {
    final EJ_NewNoteActivity activity;

    NewNoteMenuListener(EJ_NewNoteActivity act) {
        activity = act;
    }

    @Override
    public void onCameraClick() {
        Intent i = new Intent(activity, AlkNoteReminderEditActivity.class);
        i.putExtra("dir", activity.currentDir.dirId);
        i.putExtra("data", activity.reminderItem);
        // The reminder editor gets the current directory id and the existing reminder item;
        // request code 1004 is what marks this result when it comes back.
        activity.startActivityForResult(i, 1004);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onDoodleClick() {
        activity.pendingPicView = null;
        // Shows the recording panel in recording mode and hides the title bar; the record listener
        // restores both when recording is discarded or merged.
        activity.playRecordView.setVisibility(View.VISIBLE);
        activity.topTitleLayout.setVisibility(View.GONE);
        activity.playRecordView.switchToRecording();
    }

    @Override
    public void onPicClick() {
        activity.pendingPicView = null;
        activity.takePhoto();
    }

    @Override
    public void onPromptClick() {
        activity.pendingPicView = null;
        activity.addTextNote();
    }

    @Override
    public void onRecordClick() {
        activity.pendingPicView = null;
        // Opens the system content picker, limited to images, with its result returned under
        // request code 2.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onVideoClick() {
        activity.pendingPicView = null;
        // Request code 4 is the same one the picture menu uses for its sketch screen, but here no
        // note item is attached.
        Intent intent = new Intent(activity, EJ_NoteScawlActivity.class);
        activity.startActivityForResult(intent, 4);
    }
}
