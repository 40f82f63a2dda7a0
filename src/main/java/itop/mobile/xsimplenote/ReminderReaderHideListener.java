/*
 * Hides the viewer's prompt button when the reminder reader reports a change.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import itop.mobile.xsimplenote.alkview.AlkNoteReminderReaderView;

/** Reminder change listener that hides the prompt button. */
class ReminderReaderHideListener implements AlkNoteReminderReaderView.OnReminderListener {
    final EJ_NoteShowActivity activity;

    ReminderReaderHideListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReminderChanged() {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the views around it
        // do not move.
        activity.promptButton.setVisibility(View.INVISIBLE);
    }
}
