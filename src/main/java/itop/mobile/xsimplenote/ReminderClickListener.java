/*
 * Opens the reminder editor for the new note. It passes the current directory id as dir and the
 * existing reminder item as data, which can be null after a delete. The result comes back under
 * request code 1004.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkNoteReminderEditActivity;

class ReminderClickListener implements View.OnClickListener {
    final EJ_NewNoteActivity activity;

    ReminderClickListener(EJ_NewNoteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AlkNoteReminderEditActivity.class);
		intent.putExtra("dir", activity.currentDir.dirId);
		intent.putExtra("data", activity.reminderItem);
		activity.startActivityForResult(intent, 1004);
	}
}
