/*
 * Marks the detail dialog's reminder as completed, unless the database already holds it as
 * completed. It appends the typed note and a timestamp to the task content and truncates it. A
 * recurring reminder is then either closed or has its prompt time moved forward by its cycle.
 * After saving and broadcasting PROMPT_UPDATE, it closes whichever screen opened the dialog, based
 * on parentType, and then saves the remind count.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.constants.AppConstants;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import tallaLio.easynote.stuffnreminder.utils.ContentTruncator;
import tallaLio.easynote.stuffnreminder.utils.ReminderCounter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class PromptDesCompleteListener implements View.OnClickListener {

	final EasyNotePromptDesDlg promptDesDlg;

	PromptDesCompleteListener(EasyNotePromptDesDlg dlg) {
		this.promptDesDlg = dlg;
	}

	@Override public void onClick(View v) {
		SimpleDateFormat clockFormat = new SimpleDateFormat("yyyy-MM-dd "+"HH"+":mm");
		SimpleDateFormat clockFormat12 = new SimpleDateFormat("yyyy-MM-dd "+"hh"+":mm");
		AccountInfo accountInfo = new AccountInfo().loadFromPrefs(promptDesDlg);
		ReminderDbService dbService = new ReminderDbService(promptDesDlg.getBaseContext());
		// Loads the account's reminders with an empty first argument and matches them by id. The
		// task state stored in the database, not the dialog's copy, decides whether completion is
		// skipped.
		List<ReminderModel> finishPrompts = dbService.getEasyNote("", accountInfo.registId);
		boolean hasFinished = false;

		System.out.println("mCurrModel.id = "+promptDesDlg.reminder.id);
		for(ReminderModel ele : finishPrompts) {
			System.out.println("ele.taskState = "+ele.taskState);
			if(ele.id.equals(promptDesDlg.reminder.id)) {
				System.out.println("相同的 ele.taskState = "+ele.taskState);
				if(ele.taskState.equals("已完成")) {
					hasFinished = true;
					System.out.println("任务已结束!");
				}
			}
		}

		// An already completed reminder is not changed again, but the closing steps further down
		// still run.
		if(!hasFinished) {
			// Null content starts empty; otherwise a newline separates the existing text from the
			// completion lines appended below.
			if(promptDesDlg.reminder.taskContent == null)
				promptDesDlg.reminder.taskContent = "";
			else
				promptDesDlg.reminder.taskContent = promptDesDlg.reminder.taskContent + "\n";
			String completeMsg = "";
			if(promptDesDlg.contentEdit.getText().toString().length() != 0)
				completeMsg = promptDesDlg.contentEdit.getText().toString();
			else
				completeMsg = promptDesDlg.contentEdit.getText().toString();
			String timeStamp = "";
			// The timestamp follows the device clock setting; in 12-hour mode the 24-hour string
			// goes through CommonUtils.convertTo12Hour.
			if(DateFormat.is24HourFormat(promptDesDlg))
				timeStamp = clockFormat.format(new Date());
			else
				timeStamp = CommonUtils.convertTo12Hour(clockFormat.format(new Date()), 0);

			promptDesDlg.reminder.taskContent = promptDesDlg.reminder.taskContent + promptDesDlg.getString(AppResources.StringIds.completeNoteLabel) + " " + completeMsg;
			promptDesDlg.reminder.taskContent = promptDesDlg.reminder.taskContent + "\n" + promptDesDlg.getString(AppResources.StringIds.completeTimeLabel) + " " + timeStamp;


			promptDesDlg.reminder.easyNoteModifyTimer = String.valueOf(System.currentTimeMillis());
			// The combined content, with both completion lines appended, passes through
			// ContentTruncator.truncate with a limit of 100.
			promptDesDlg.reminder.taskContent = ContentTruncator.truncate(promptDesDlg.reminder.taskContent.toString(), 100);
			// task type 17 is a recurring reminder
			if(promptDesDlg.reminder.taskType == 17) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date next = null;
				try {
					// A parse failure falls back to the current time as the base for the next prompt.
					next = format.parse(promptDesDlg.reminder.promptTime);
				} catch (ParseException e) {
					next = new Date();
				}
				Calendar c7 = Calendar.getInstance();
				c7.setTime(next);
				//下次任务完成后，按提醒周期设置下次任务提示时间
				if(promptDesDlg.checked) {
					promptDesDlg.reminder.isOpenPrompt = 0;
					promptDesDlg.reminder.taskState = "已完成";
				} else {
					// Example: a count of 2 on the first cycle type moves a 09:00 prompt two days
					// later, still at 09:00.
					if(promptDesDlg.reminder.promptCycleType.equals(AppConstants.WEEK_NAMES[0])) {
						c7.add(Calendar.DATE, promptDesDlg.reminder.promptCycleCount);
					} else if(promptDesDlg.reminder.promptCycleType.equals(AppConstants.WEEK_NAMES[1])) {
						// Adding to WEEK_OF_MONTH shifts the date by whole weeks.
						c7.add(Calendar.WEEK_OF_MONTH, promptDesDlg.reminder.promptCycleCount);
					} else if(promptDesDlg.reminder.promptCycleType.equals(AppConstants.WEEK_NAMES[2])) {
						c7.add(Calendar.MONTH, promptDesDlg.reminder.promptCycleCount);
					} else {
						c7.add(Calendar.YEAR, promptDesDlg.reminder.promptCycleCount);
					}
					// Both promptTime and promptTimeExt receive the same formatted next time.
					String nextStr = format.format(c7.getTime());
					promptDesDlg.reminder.promptTime = nextStr;
					promptDesDlg.reminder.promptTimeExt = nextStr;
				}
			} else {
				promptDesDlg.reminder.taskState = "已完成";
			}
			// The edited reminder is saved before PROMPT_UPDATE is broadcast, and that broadcast
			// carries no extras.
			dbService.updateById(promptDesDlg.reminder);
			Intent updateIntent = new Intent("PROMPT_UPDATE");
			promptDesDlg.sendBroadcast(updateIntent);
		}
		// When opened from a prompt, FINISH_SELF carries this reminder so that a receiver can pick
		// out the matching prompt.
		if("fromPrompt".equals(promptDesDlg.parentType)) {
			Intent finishIntent = new Intent("FINISH_SELF");
			finishIntent.putExtra("data", promptDesDlg.reminder);
			promptDesDlg.sendBroadcast(finishIntent);
		}
		// When opened from browsing, the parent activity is finished directly if it was set.
		if("fromBrowse".equals(promptDesDlg.parentType)) {
			if(promptDesDlg.parentActivity != null) {
				((Activity)promptDesDlg.parentActivity).finish();
			}
		}
		// This dialog finishes first; ReminderCounter then saves the count using this dialog as
		// its context.
		promptDesDlg.finish();
		ReminderCounter.saveRemindCount(promptDesDlg);
	}
}
