/*
 * Snoozes the reminder: it sets the item's time to five minutes from now with state 0 and saves
 * it. It then broadcasts NOTE_REMIND_UPDATE and remind_num_change, cancels the notification and
 * closes the screen with a toast.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReminderSnoozeClickListener implements View.OnClickListener {
    final AlkNoteReminderActivity activity;
    ReminderSnoozeClickListener(AlkNoteReminderActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        final Date now = new Date();
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final Date remindTime = new Date(
                Long.valueOf(this.activity.reminderItem.remindTime));
        // 1000 * 60 * 5 is 300000 ms; for example, now at 1000000 ms stores remindTime "1300000"
        // as a millisecond string.
        remindTime.setTime(now.getTime() + 1000 * 60 * 5);

        this.activity.reminderItem.remindState = 0;
        this.activity.reminderItem.remindTime = String.valueOf(remindTime
                .getTime());
        this.activity.noteDb.noteItem_Update(this.activity.reminderItem);

        // Sent only after the item is saved, so a receiver that reloads it sees the new time.
        final Intent intent1 = new Intent("NOTE_REMIND_UPDATE");
        this.activity.sendBroadcast(intent1);

        this.activity.finish();
        this.activity.notificationManager.cancel(this.activity.notifyId);
        this.activity.leaveOpenReminders();
        AppUtils.showToast(this.activity.getString(R.string.alk_put_off),
                this.activity);
        this.activity.sendBroadcast(new Intent("remind_num_change"));
    }
}
