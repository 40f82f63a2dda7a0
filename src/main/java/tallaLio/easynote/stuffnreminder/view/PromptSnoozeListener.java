package tallaLio.easynote.stuffnreminder.view;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Snoozes the prompt: reschedules it five minutes from now and tears down this popup.
 */
class PromptSnoozeListener implements View.OnClickListener {

	final EasyNotePromptDlg promptDlg;

	PromptSnoozeListener(EasyNotePromptDlg dlg) {
		this.promptDlg = dlg;
	}

	@Override public void onClick (View v) {
		Date currDate = new Date();
		SimpleDateFormat clockFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		try {
			// The parsed value is only reused as a Date object; a parse failure leaves the current date
			// in place and the next line overwrites its time anyway.
			date = clockFormat.parse(promptDlg.reminder.promptTimeExt);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// snooze for five minutes
		date.setTime(currDate.getTime()+300000L);
		// Prompting is turned back on so the rescheduled time fires.
		promptDlg.reminder.isOpenPrompt = 1;
		promptDlg.reminder.promptTimeExt = clockFormat.format(date);
		System.out.println("date.gettime = "+date.getTime());
		promptDlg.dbService.updateById(promptDlg.reminder);
		Intent updateIntent = new Intent("PROMPT_UPDATE");
		updateIntent.putExtra("data", promptDlg.reminder);
		promptDlg.sendBroadcast(updateIntent);
		promptDlg.finish();
		promptDlg.notificationManager.cancel(promptDlg.notificationId);
		// Removing from openPrompts lets the reminder open a new popup when it fires again.
		EasyNotePromptDlg.openPrompts.remove(promptDlg.reminder);
		CommonUtils.showToast(promptDlg.getString(AppResources.StringIds.snoozeToast), promptDlg);
		// Tells listeners the pending reminder count may have changed.
		Intent intent = new Intent("remind_num_change");
		promptDlg.sendBroadcast(intent);
	}
}
