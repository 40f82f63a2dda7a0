package itop.mobile.xsimplenote.alkactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valritor.note.data.NoteInfo;

/**
 * Closes the reminder screen when a cancel broadcast arrives for the note it shows.
 */
class ReminderCancelReceiver extends BroadcastReceiver {
    final AlkNoteReminderActivity activity;
    ReminderCancelReceiver(AlkNoteReminderActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context arg0, Intent intent) {
        final Object cancelNote = intent
                .getSerializableExtra("data");

        // Only a broadcast naming the shown note's id counts; another note, a plugin reminder
        // or no note is ignored.
        if (cancelNote instanceof NoteInfo && this.activity.note.noteId.equals(((NoteInfo) cancelNote).noteId)) {
            this.activity.leaveOpenReminders();
            this.activity.notificationManager.cancel(this.activity.notifyId);
            this.activity.finish();
        }
    }
}
