/*
 * Closes the reminder screen when a broadcast carries, under "data", a NoteInfo whose noteId
 * equals the shown note's; any other extra, or a missing one, is ignored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valritor.note.data.NoteInfo;

class ReminderFinishReceiver extends BroadcastReceiver {
    final AlkNoteReminderActivity activity;
    ReminderFinishReceiver(AlkNoteReminderActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context arg0, Intent intent) {
        final Object finishedNote = intent
                .getSerializableExtra("data");

        // The instanceof test also rejects a null extra before the ids are compared.
        if (finishedNote instanceof NoteInfo && this.activity.note.noteId.equals(((NoteInfo) finishedNote).noteId)) {
            this.activity.finish();
        }
    }
}
