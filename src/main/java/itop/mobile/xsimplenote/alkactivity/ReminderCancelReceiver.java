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
        final NoteInfo cancelNote = (NoteInfo) intent
                .getSerializableExtra("data");

        // The comparison uses the shown note's equals, so a broadcast for any other note, or one
        // with no note, is ignored.
        if (this.activity.note.equals(cancelNote)) {
            AlkNoteReminderActivity.openReminders.remove(activity.note);
            this.activity.notificationManager.cancel(this.activity.notifyId);
            this.activity.finish();
        }
    }
}
