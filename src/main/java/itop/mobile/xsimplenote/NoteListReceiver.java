/*
 * Updates the note list screen's main view when a broadcast arrives. "refresh" reloads the notes,
 * "broadcast_change_dir" reloads the directories and "broadcast_change_label" reloads the labels.
 * Actions are matched without regard to case, and any other action is ignored.
 */
package itop.mobile.xsimplenote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Broadcast receiver for note list refresh events. */
class NoteListReceiver extends BroadcastReceiver {
    final EJ_NoteListActivity activity;

    NoteListReceiver(EJ_NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Because the match ignores case, an action of "Refresh" takes the same branch as
        // "refresh".
        if (intent.getAction().equalsIgnoreCase("refresh")) {
            if (activity.mainView != null) {
                activity.mainView.refreshNotes();
            }
        } else if (intent.getAction().equalsIgnoreCase("broadcast_change_dir")) {
            activity.mainView.loadDirs();
        } else if (intent.getAction().equalsIgnoreCase("broadcast_change_label")) {
            activity.mainView.loadLabels();
        }
    }
}
