/*
 * Opens the reminder editor for the note being edited, passing the directory id and the current
 * reminder item; request code 1004 lets the edit activity pick out this result when it returns.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class ReminderEditClickListener implements View.OnClickListener {
    final AlkNoteEditActivity activity;
    ReminderEditClickListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(this.activity,
                AlkNoteReminderEditActivity.class);
        intent.putExtra("dir", this.activity.dirInfo.dirId);
        intent.putExtra("data", this.activity.remindItem);
        this.activity.startActivityForResult(intent, 1004);
    }
}
