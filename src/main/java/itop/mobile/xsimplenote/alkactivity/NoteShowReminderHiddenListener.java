/*
 * Reminder-view listener that hides the note screen's prompt button whenever the reminder changes;
 * INVISIBLE keeps the button's space in the layout, unlike GONE.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.alkview.AlkNoteReminderReaderView;

class NoteShowReminderHiddenListener implements AlkNoteReminderReaderView.OnReminderListener {
    final AlkNoteShowActivity activity;

    NoteShowReminderHiddenListener(AlkNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReminderChanged() {
        activity.promptBtn.setVisibility(View.INVISIBLE);
    }
}
