package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkNoteReminderEditActivity;

/** Click listener for adding a reminder from the note editor.
 * Opens AlkNoteReminderEditActivity for result (code 1004). */
class ReminderClickListener2 implements View.OnClickListener {
    final EJ_NoteEditActivity activity;

    ReminderClickListener2(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 1004 identifies this result in the activity's onActivityResult.
        Intent intent = new Intent(activity, AlkNoteReminderEditActivity.class);
        // Passes the current folder id and the existing reminder data, which may be unset, to the
        // editor.
        intent.putExtra("dir", activity.currentDir.dirId);
        intent.putExtra("data", activity.remindItem);
        activity.startActivityForResult(intent, 1004);
    }
}
