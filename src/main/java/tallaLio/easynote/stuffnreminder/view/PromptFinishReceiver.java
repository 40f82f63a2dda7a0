package tallaLio.easynote.stuffnreminder.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes this prompt popup when a broadcast names its reminder; the notification and open list are
 * not touched.
 */
class PromptFinishReceiver extends BroadcastReceiver {

	final EasyNotePromptDlg promptDlg;

	PromptFinishReceiver(EasyNotePromptDlg dlg) {
		this.promptDlg = dlg;
	}

	@Override public void onReceive(Context context, Intent intent) {
		// ReminderModel.equals is false for anything else, such as a note reminder's NoteInfo.
		if(promptDlg.reminder.equals(intent.getSerializableExtra("data"))) {
			promptDlg.finish();
		}
	}
}
