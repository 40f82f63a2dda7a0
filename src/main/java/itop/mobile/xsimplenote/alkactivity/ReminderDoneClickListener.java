/*
 * Marks the reminder as done with state 1, then saves it. It also cancels the notification by the
 * activity's notifyId, runs leaveOpenReminders, closes the screen and shows a confirmation toast.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class ReminderDoneClickListener implements View.OnClickListener {
    final AlkNoteReminderActivity activity;
    ReminderDoneClickListener(AlkNoteReminderActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        this.activity.reminderItem.remindState = 1;
        this.activity.noteDb.noteItem_Update(this.activity.reminderItem);

        this.activity.notificationManager.cancel(this.activity.notifyId);
        this.activity.leaveOpenReminders();
        this.activity.finish();
        AppUtils.showToast(
                this.activity.getString(R.string.remind_has_over),
                this.activity);
    }
}
