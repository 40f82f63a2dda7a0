/*
 * Keeps one pending alarm per active reminder and turns each alarm into a prompt dialog. onCreate
 * loads the current account's reminders and registers two receivers. Both onStart (with a non-null
 * intent) and a PROMPT_UPDATE broadcast run reloadAndReschedule, which reloads the list, cancels
 * the alarms held in pendingIntents and schedules new ones. Each alarm is a POPUP_DIALOG broadcast
 * that carries the reminder, and PopupReceiver turns it into an EasyNotePromptDlg activity.
 * onDestroy broadcasts the autostart action so that the service gets started again.
 */
package tallaLio.easynote.stuffnreminder.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.constants.AppConstants;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptDlg;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Schedules alarms for the reminders and shows the prompt dialog when one fires. */
public class PromptService extends Service {

    private ReminderDbService dbService;
    private AlarmManager alarmManager;
    /**
     * Holds the alarms set by scheduleAlarms. cancelAlarms cancels them and empties the list, so a
     * reschedule does not leave the old alarms armed beside the new ones.
     */
    private List<PendingIntent> pendingIntents;
    /**
     * Extra key under which scheduleAlarms stores the reminder and PopupReceiver reads it back.
     */
    private String extraKey = "data_key";
    private Uri dataUri = null;
    /**
     * Latest list loaded for the account. scheduleAlarms edits its entries in place before saving
     * them.
     */
    private List<ReminderModel> reminders;
    private BroadcastReceiver refreshReceiver = new DataUpdateReceiver(this);
    private PopupReceiver popupReceiver = new PopupReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        dbService = new ReminderDbService(this);
        AccountInfo account = new AccountInfo().loadFromPrefs(this);
        // The list is loaded here too, but no alarm is set until reloadAndReschedule runs.
        reminders = dbService.getEasyNote(null, account.registId);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        pendingIntents = new ArrayList<PendingIntent>();

        registerReceivers();

    }


    /**
     * Cancels each stored PendingIntent with the AlarmManager, then clears the list.
     */
    private void cancelAlarms() {
        for (int i = 0; i < pendingIntents.size(); i++) {
            alarmManager.cancel(pendingIntents.get(i));
        }

        pendingIntents.clear();
    }


    /**
     * Decides per reminder whether to arm an alarm, advance a cycle or switch the prompt off. Each
     * of these changes is written back with updateById.
     */
    private void scheduleAlarms() {

        final SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        PendingIntent pendingIntent;
        Date d2 = null;
        Date now = new Date();
        for (int i = 0; i < reminders.size(); i++) {
            // Type-1 entries are never scheduled, and their database rows are left untouched.
            if (reminders.get(i).taskType == 1)
                continue;
            // Only reminders with the prompt switched on and a state other than the done text get
            // an alarm. All others fall to the else branch, which sets isOpenPrompt to 0.
            if (reminders.get(i).isOpenPrompt == 1 && !reminders.get(i).taskState.equals("已完成")) {
                System.out.println("addAlarm taskName = " + reminders.get(i).taskName);
                System.out.println("addAlarm promptTimeExt = " + reminders.get(i).promptTimeExt);

                try {
                    // If parsing fails, the reminder is skipped.
                    d2 = sfd.parse(reminders.get(i).promptTimeExt);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // A time already passed either moves to the next cycle (type 17) or ends the
                // prompt.
                if (d2.before(now)) {
                    ReminderModel item = reminders.get(i);
                    //处理周期事件，需要重新计算下一次的提醒时间
                    if (item.taskType == 17) {
                        Date cycleDate = null;
                        try {
                            cycleDate = sfd.parse(item.promptTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // Adds promptCycleCount units of the cycle type to promptTime. For
                        // example, the day type with a count of 2 gives the same hour two days
                        // later. A type that matches none of the four names leaves the time
                        // unchanged. The time is advanced only once, so if it is still before now,
                        // intervaltime comes out negative, the trigger lies in the past, and
                        // AlarmManager fires it at once.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(cycleDate);
                        if (item.promptCycleType.equals(AppConstants.WEEK_NAMES[0]))//天
                            cal.add(Calendar.DATE, item.promptCycleCount);
                        else if (item.promptCycleType.equals(AppConstants.WEEK_NAMES[1]))//周
                            cal.add(Calendar.WEEK_OF_MONTH, item.promptCycleCount);
                        else if (item.promptCycleType.equals(AppConstants.WEEK_NAMES[2]))//月
                            cal.add(Calendar.MONTH, item.promptCycleCount);
                        else if (item.promptCycleType.equals(AppConstants.WEEK_NAMES[3]))//年
                            cal.add(Calendar.YEAR, item.promptCycleCount);

                        // Both time fields take the new value and are saved, so the next reload
                        // parses the advanced time.
                        item.promptTime = sfd.format(cal.getTime());
                        item.promptTimeExt = item.promptTime;
                        d2 = cal.getTime();
                        dbService.updateById(item);
                    } else {
                        // A one-off reminder whose time has passed gets no alarm, and its prompt
                        // is switched off in the database.
                        item.isOpenPrompt = 0;
                        dbService.updateById(item);
                        continue;
                    }
                }

                // setPackage keeps the broadcast inside this app. PopupReceiver is registered for
                // this action.
                Intent intent = new Intent("POPUP_DIALOG");
                intent.setPackage(getPackageName());
                intent.putExtra(extraKey, reminders.get(i));
                intent.putExtra("PENDDING_INTENT_ID", requestCounter);
                // Every alarm gets its own request code from requestCounter, so the PendingIntents
                // stay distinct instead of replacing one another. The same number travels as the
                // PENDDING_INTENT_ID extra.
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCounter++, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                pendingIntents.add(pendingIntent);

                // Offset from the captured now, added to the current clock. A reminder 10 minutes
                // ahead gives 600000 ms from this moment.
                long intervaltime = d2.getTime() - now.getTime();

                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervaltime,
                        pendingIntent);
            } else {
                reminders.get(i).isOpenPrompt = 0;
                dbService.updateById(reminders.get(i));
            }
        }

        // Sent once the whole pass, including its database updates, has finished.
        sendBroadcast(new Intent("refresh"));
    }


    /**
     * From Android 13 (TIRAMISU), both receivers are registered with RECEIVER_NOT_EXPORTED. Older
     * versions use the two-argument form.
     */
    private void registerReceivers() {

        IntentFilter intentFilter = new IntentFilter("POPUP_DIALOG");
        IntentFilter refreshFilter = new IntentFilter("PROMPT_UPDATE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(popupReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(popupReceiver, intentFilter);
            registerReceiver(refreshReceiver, refreshFilter);
        }

    }


    /**
     * Opens the prompt dialog with the reminder under "data" plus a "newPrompt" marker. A missing
     * extra also passes the type check, and the dialog then receives null data.
     */
    class PopupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("POPUP_DIALOG".equals(intent.getAction())) {
                Intent it = new Intent(PromptService.this, EasyNotePromptDlg.class);
                Serializable o = intent.getSerializableExtra(extraKey);
                if (o == null || o instanceof ReminderModel) {
                    ReminderModel item = (ReminderModel) intent.getSerializableExtra(extraKey);
                    // NEW_TASK is needed to start an activity from a service context.
                    // MULTIPLE_TASK lets several prompts open as separate tasks.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    it.putExtra("data", item);
                    it.putExtra("newPrompt", "newPrompt");
                    startActivity(it);
                }
            }
        }
    }


    /**
     * Static, so it is shared by every instance in the process and is never reset between
     * reschedules.
     */
    private static int requestCounter = 0;

    @Override
    public void onStart(Intent intent, int startId) {

        // Only a start with a non-null intent reloads and reschedules.
        if (intent != null) {
            reloadAndReschedule();
            super.onStart(intent, startId);
        }
    }


    /**
     * Creates dbService if it is still null, reloads the account's reminders, then cancels before
     * scheduling. Reversing that order would cancel the alarms it had just set.
     */
    final void reloadAndReschedule() {
        if (dbService == null) {
            dbService = new ReminderDbService(this);
        }
        AccountInfo account = new AccountInfo().loadFromPrefs(this);
        reminders = dbService.getEasyNote(null, account.registId);

        cancelAlarms();
        scheduleAlarms();
    }

    @Override
    public void onDestroy() {
        System.out.println("service destory");
        // Targets this package with the action that AutoStartReceive checks for, which leads to a
        // restart ten seconds later.
        Intent autoStart = new Intent("ITOP.MOBILE.SIMPLE.SERVICE.AUTOSTART");
        autoStart.setPackage(getPackageName());
        sendBroadcast(autoStart);
        super.onDestroy();
    }
}
