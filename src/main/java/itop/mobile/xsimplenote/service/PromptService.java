/*
 * Keeps AlarmManager alarms in step with the stored reminders. onCreate loads the reminders the
 * DAO returns for key 5 and the account's registId, gets the AlarmManager and registers one
 * receiver for "POPUP_DIALOG" and one for "PROMPT_UPDATE". Each onStart, and each reloadPrompts
 * after fetching a fresh list, cancels every alarm this service set and then runs schedulePrompts,
 * which switches off disabled or finished reminders, moves past-due repeating ones to their next
 * time, and sets one wake-up alarm per remaining reminder that broadcasts "POPUP_DIALOG" with the
 * model. The fields the scheduler uses are built in onCreate, which the framework runs before
 * onStart.
 */
package itop.mobile.xsimplenote.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.constants.IntentKeys;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.NotePromptDao;
import tallaLio.easynote.stuffnreminder.constants.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 提醒服务，注册该服务之后service被开启，从遍历数据库中的所有的需要提醒的file.
 * 并设定提醒即alarm广播;设定提醒更新广播
 */
public class PromptService extends Service
{
    /**
     * Snapshot of reminders that schedulePrompts edits in place and writes back through promptDao;
     * reloadPrompts replaces it.
     */
    List<EasyNotePromptModel> promptList;

    NotePromptDao promptDao;

    /**
     * 定时器广播意图列表
     */
    private List<PendingIntent> pendingIntents;

    /**
     * AlarmManager是用于定时开启一个宣告广播的
     */
    private AlarmManager alarmManager;

    /**
     * 广播意图中保存提醒数据的key
     */
    String dataKey = "data_key";
    
    /**
     * Static, so it keeps rising across every alarm and every service instance; a distinct request
     * code keeps FLAG_UPDATE_CURRENT from merging different reminders into one PendingIntent.
     */
    private static int requestCode = 0;

    /**
     * Built with this service and registered in onCreate for the "POPUP_DIALOG" action that the
     * alarms broadcast.
     */
    private DayView popupReceiver = new DayView(this);
    
    private BroadcastReceiver updateReceiver = new PromptUpdateReceiver(this);
    /**
     * 取消上一次该服务所设定的alarm
     */
    final void cancelAlarms()
    {
        System.out.println("mIntentList.size = "+pendingIntents.size());
        // Each PendingIntent recorded by schedulePrompts is cancelled, and the list is emptied so
        // the next scheduling pass starts fresh.
        for (int i = 0; i < pendingIntents.size(); i++)
            alarmManager.cancel(pendingIntents.get(i));
        pendingIntents.clear();
    }

    /**
     * 重新读取提醒数据并重新设定alarm
     */
    static void reloadPrompts(PromptService service)
    {
        AccountInfo account = new AccountInfo().loadFromPrefs(service);
        service.promptList = service.promptDao.search(null, 5, account.registId);
        // Cancelling must come before scheduling: schedulePrompts adds the new alarms to the same
        // list, so cancelling afterwards would remove them.
        service.cancelAlarms();
        service.schedulePrompts();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        promptDao = new NotePromptDao(this);
        AccountInfo account = new AccountInfo().loadFromPrefs(this);
        promptList = promptDao.search(null, 5, account.registId);
        /**
         * Get the alarm manager
         */
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Must exist before onStart, because cancelAlarms reads its size.
        pendingIntents = new ArrayList<PendingIntent>();
        
        IntentFilter filter = new IntentFilter(
                "POPUP_DIALOG");
        this.registerReceiver(popupReceiver, filter);
        
        IntentFilter filter1 = new IntentFilter(
                "PROMPT_UPDATE");
        this.registerReceiver(updateReceiver, filter1);
        
        System.out.println("注册广播 !");
    }

    @Override
    public void onDestroy()
    {
        System.out.println("service destory");
        super.onDestroy();
    }

    @Override
    public void onStart(final Intent intent, int startId)
    {
        super.onStart(intent, startId);
        
        System.out.println("service start");
        // Cancelling first keeps repeated starts from stacking duplicate alarms for the same
        // reminder.
        cancelAlarms();
        
        schedulePrompts();
     
    }
    
    final void schedulePrompts() {
			
    		// Parsing uses the default locale and time zone, and minute precision only.
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    		
    		Date data_date = null;
    		Date now_date = new Date();
    	
    		for(int i=0; i<promptList.size(); i++)
        {
        	// Reminders of taskType 1 are skipped entirely: no alarm and no database change.
        	if(promptList.get(i).taskType==1)
        		continue;
        	
        	// A reminder that is not switched on (isOpenPrompt other than 1) or whose taskState
        	// equals the finished-state text is marked off, persisted and given no alarm.
        	if(promptList.get(i).isOpenPrompt!=1||promptList.get(i).taskState.equals("已完成"))
        	{
        		
        		promptList.get(i).isOpenPrompt = 0;
	        	promptDao.update(promptList.get(i));
        		continue;
        	}
       	
	        try
				{
					// If parsing fails, the stack trace is printed and data_date keeps the value
					// from the previous reminder, or null for the first, and the checks below use
					// that.
					data_date = sdf.parse(promptList.get(i).promptTimeExt);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				System.out.println("data_date = "+data_date);
				System.out.println("now_date = "+now_date);
	       
	      // Past-due reminders of taskType 17 repeat and are moved forward; any other past-due
	      // reminder is switched off and persisted without an alarm.
	      if(data_date.before(now_date))
	      {
	      	EasyNotePromptModel modle = promptList.get(i);
	      	if(modle.taskType == 17)
	      	{
						Date date = null;
						try
						{
							// The next time is computed from promptTime, not promptTimeExt, and a
							// ParseException here is ignored.
							date = sdf.parse(modle.promptTime);
						}
						catch (ParseException e)
						{}
						
						
						Calendar c = Calendar.getInstance();
						c.setTime(date);
	      		//循环提醒：计算下一次提醒时间
						if(modle.promptCycleType.equals(AppConstants.WEEK_NAMES[0]))
	      		{ 
							c.add(Calendar.DATE, modle.promptCycleCount);
							modle.promptTime = sdf.format(c.getTime());	
							// promptTimeExt is kept equal to promptTime so the next pass parses
							// the advanced time.
							modle.promptTimeExt = modle.promptTime;
							data_date = c.getTime();
	      		}
	      		else if(modle.promptCycleType.equals(AppConstants.WEEK_NAMES[1]))
	      		{
	      			c.add(Calendar.WEEK_OF_MONTH, modle.promptCycleCount);
							modle.promptTime = sdf.format(c.getTime());
							modle.promptTimeExt = modle.promptTime;
							data_date = c.getTime();
	      		}
	      		else
	      		{
	      			c.add(Calendar.MONTH, modle.promptCycleCount);
							modle.promptTime = sdf.format(c.getTime());
							modle.promptTimeExt = modle.promptTime;
							data_date = c.getTime();
	      		}
	      		promptDao.update(modle);
	      	}
	      	else
	      	{
	      		modle.isOpenPrompt = 0;
		        promptDao.update(modle);
		        continue;
	      	}
	      }
				
	      System.out.println("提醒 data = "+promptList.get(i).promptTimeExt);
	      Intent intent1 = new Intent("POPUP_DIALOG");
	      // The whole model goes under dataKey, and the request code is read before the increment
	      // on the next statement, so the extra and the PendingIntent carry the same number.
	      intent1.putExtra(dataKey, promptList.get(i));
	      intent1.putExtra("PENDDING_INTENT_ID", requestCode);
	      
	      PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
	          requestCode++, intent1, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
	      pendingIntents.add(pendingIntent);
	      // The trigger time is now plus the gap between the reminder and now_date, which was
	      // taken before the loop; if data_date is 90 000 ms after now_date and 50 ms have passed,
	      // the alarm is set for 90 050 ms after now_date.
	      alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+data_date.getTime()-now_date.getTime(),pendingIntent);
	       
        }
    	    
  			// Sent after every pass, even when no reminder was scheduled.
  			Intent intent = new Intent("refresh");
  			intent.putExtra(IntentKeys.promptTypeKey, 5);
  			sendBroadcast(intent);
	
    }
}
