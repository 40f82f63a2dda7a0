/*
 * Dismisses the shown reminder: it marks the item with state 2, saves it, runs the activity's
 * leaveOpenReminders step and closes the screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ReminderDismissClickListener implements View.OnClickListener {
    final AlkNoteReminderActivity activity;
    ReminderDismissClickListener(AlkNoteReminderActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        System.out.println("\u6401\u7f6e\u63d0\u9192 ");

        // State codes set by these listeners are 0 on snooze, 1 on done and 2 here.
        this.activity.reminderItem.remindState = 2;
        this.activity.noteDb.noteItem_Update(this.activity.reminderItem);
        this.activity.leaveOpenReminders();
        this.activity.finish();

    }
}
