/*
 * Closes the reminder prompt dialog when a broadcast carries the same reminder. It drops that
 * reminder from the shared open-prompt collection, cancels the dialog's notification and finishes
 * the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class PromptCancelReceiver extends BroadcastReceiver {

	final EasyNotePromptDlg promptDlg;

	PromptCancelReceiver(EasyNotePromptDlg dlg) {
		this.promptDlg = dlg;
	}

	@Override public void onReceive(Context context, Intent intent) {
		ReminderModel rm = (ReminderModel)intent.getSerializableExtra("data");
		// Broadcasts about any other reminder leave this dialog untouched.
		if(promptDlg.reminder.equals(rm)) {
			EasyNotePromptDlg.openPrompts.remove(promptDlg.reminder);
			promptDlg.notificationManager.cancel(promptDlg.notificationId);
			promptDlg.finish();
		}
	}
}
