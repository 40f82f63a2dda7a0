/*
 * Counts the enabled reminders due later today, plus today's reminders of task type 17 at any
 * hour, for the saved account. It caches the count in the "remind_count" preferences file under
 * "remindCount". saveRemindCount computes and commits the count; loadRemindCount and
 * logRemindCount read it back, defaulting to 0 before the first save.
 */
package tallaLio.easynote.stuffnreminder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReminderCounter {
	
	private static final String REMIND_COUNT = "remind_count" ;

	/**
	 * 统计当天提醒数量
	 * @param context
	 * @return
	 */
	public static  int countTodayReminders(Context context) {
		String.valueOf(System.currentTimeMillis());
		AccountInfo accountInfo = new AccountInfo().loadFromPrefs(context);
		ReminderDbService dataService = new ReminderDbService(context) ;
		String selection = "PROMPT_OPEN = 1 AND EASYNOTE_ACTION != 1 AND  AND ( EASYNOTE_ACCOUNT_REGISTERID = '"
				+ accountInfo.registId
				+ "'  OR EASYNOTE_ACCOUNT_REGISTERID = '' OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) " ;
		// All reminders for the account's registId are loaded and filtered in memory below.
		List<ReminderModel> reminderModels = dataService.getEasyNote(null, accountInfo.registId);
		System.out.println("getRemindCount = "+reminderModels.size());
		Date date=new Date();
		int count = 0 ;
		for ( ReminderModel model : reminderModels ) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date d1 = null;
			try {
				// A promptTimeExt that does not match "yyyy-MM-dd HH:mm" is logged and skipped, so
				// it never counts.
				d1 = sdf.parse(model.promptTimeExt);
			} catch (ParseException e) {
				e.printStackTrace();
				continue;
			}
			
			// The reminder must be enabled and fall on the same calendar day as now. For example,
			// at 10:00 a reminder at 15:00 today counts, one at 09:00 counts only if taskType is
			// 17, and one tomorrow never counts.
			if(  model.isOpenPrompt == 1  && 
					d1.getYear() == date.getYear()&&d1.getMonth()==date.getMonth()&&d1.getDate()==date.getDate() &&
					(d1.after(date) || model.taskType == 17 ) ) {
				count = count +1 ;
			}
		}
		return count ;
		
	}
	
	public static void saveRemindCount(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(REMIND_COUNT, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("remindCount", countTodayReminders(context));
		// commit writes synchronously on the calling thread, so the stored count is readable as
		// soon as this returns.
		editor.commit();
	}
	
	public static int loadRemindCount(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(REMIND_COUNT, Context.MODE_PRIVATE);
		int remindCount = sharedPreferences.getInt("remindCount", 0) ;
		return remindCount;
	}
	
	public static void logRemindCount(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(REMIND_COUNT, Context.MODE_PRIVATE);
		int remindCount = sharedPreferences.getInt("remindCount", 0) ;
		System.out.println("Reminder remindCount = "+remindCount);
	}
}
