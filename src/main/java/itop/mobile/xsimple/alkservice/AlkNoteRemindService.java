/*
 * Keeps note reminders as system alarms and opens a reminder screen when one fires. On creation
 * the service loads every note and registers two receivers: one for the reminder broadcast and one
 * for update broadcasts. Each start hands reloading to a background thread. Scheduling walks the
 * loaded notes, takes each note's first item of type 6, and sets a one-shot wake-up alarm whose
 * broadcast carries the note; the receiver then opens AlkNoteReminderActivity with it. The shared
 * list of pending intents lets every alarm that was set be cancelled before a new schedule.
 */
package itop.mobile.xsimple.alkservice;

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

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkactivity.AlkNoteReminderActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 记事提醒服务，用于启动和控制系统计时器，以及提醒框的弹出
 *
 */
public class AlkNoteRemindService extends Service {
    EJ_NoteDB noteDb;

    List<NoteInfo> noteList;

    private AlarmManager alarmManager;
    /**
     * Holds every PendingIntent handed to the alarm manager, so cancelAllAlarms can cancel exactly
     * those alarms.
     */
    private List<PendingIntent> pendingIntents;

    private String dataExtraKey = "data_key";
    private Uri noteUri = null;
    private BroadcastReceiver updateReceiver = new NoteUpdateReceiver(this);
    private RemindDialogReceiver remindReceiver = new RemindDialogReceiver();
    /**
     * Static, so request codes keep growing across scheduling passes and service instances in one
     * process. A distinct code keeps each PendingIntent separate although all share one action, so
     * later alarms do not replace earlier ones.
     */
    private static int nextRequestCode = 5000;

    /**
     * 不支持绑定，返回null
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建服务时要做的处理
     */
    @Override
    public void onCreate() {
        System.out.println("AlkNoteRemindService oncreate");
        super.onCreate();
        noteDb = ValritorApplication.getInstance().getNoteDb();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.loadFromPrefs(this);
        // The note list is loaded once here, and scheduleReminders works only from this list.
        noteList = noteDb.noteInfo_SearchAll();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntents = new ArrayList<PendingIntent>();
        registerReceivers();
    }

    /**
     * 取消所有的系统闹钟
     */
    final void cancelAllAlarms() {
        for (int i = 0; i < pendingIntents.size(); ++i) {
            alarmManager.cancel(pendingIntents.get(i));
        }
        pendingIntents.clear();
    }

    /**
     * 重新添加系统闹钟
     */
    final void scheduleReminders() {
        // Adds alarms without cancelling any, each with a new request code, so two calls without
        // cancelAllAlarms between them leave both sets of alarms active.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = new Date();
        for (int i = 0; i < noteList.size(); i++) {
            NoteItemInfo item = findReminderItem(noteList.get(i));
            if (item != null) {//获得一条记事任务记录
                // remindTime must be a millisecond count as a string; a non-numeric value makes
                // Long.parseLong throw and stops the loop.
                System.out.println("item.time = " + dataFormat.format(new Date(Long.parseLong(item.remindTime))));
                // Items in state 1 or 2 get no alarm.
                if (item.remindState == 1 || item.remindState == 2) {
                    continue;
                }
                Intent it = new Intent("NOTE_REMIND_DIALOG");//创建一个意图对象，其中NOTE_REMIND_DIALOG为intent动作标记
                it.putExtra(dataExtraKey, noteList.get(i));//将当前用户的记事数据添加到意图中去
                it.putExtra("PENDDING_INTENT_ID", nextRequestCode);//添加PendingIntent的请求码
                PendingIntent pi = PendingIntent.getBroadcast(this.getApplicationContext(), nextRequestCode++, it, PendingIntent.FLAG_ONE_SHOT);//获得一个延时发送的广播
                pendingIntents.add(pi);
                Date itemDate = new Date(Long.valueOf(item.remindTime));
                // The trigger is the current clock plus the gap from now, which is fixed before
                // the loop. With now at 9:00:00, a 10:00 reminder reached at 9:00:02 fires at
                // 10:00:02.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (itemDate.getTime() - now.getTime()), pi);//创建系统计时闹钟
            }
        }
    }

    /**
     * 查找记事的任务记录，并返回
     */
    private NoteItemInfo findReminderItem(NoteInfo item) {
        List<NoteItemInfo> items = noteDb.noteItem_SearchAll(item.noteId);
        System.out.println("noteinfo id = " + item.noteId);
        if (items == null || items.size() == 0) {
            return null;
        }
        for (NoteItemInfo noteItemInfo : items) {
            // Only the first item of type 6 is used; later ones in the same note are ignored.
            if (noteItemInfo.type == 6) {
                return noteItemInfo;
            }

        }
        return null;
    }

    private void registerReceivers() {
        IntentFilter itfFilter = new IntentFilter("NOTE_REMIND_DIALOG");
        IntentFilter itfFilter1 = new IntentFilter("NOTE_REMIND_UPDATE");
        // From Android 13 (TIRAMISU) the receivers are registered as RECEIVER_NOT_EXPORTED, so
        // only broadcasts from inside the app reach them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(remindReceiver, itfFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(updateReceiver, itfFilter1, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(remindReceiver, itfFilter);
            registerReceiver(updateReceiver, itfFilter1);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent skips reloading entirely.
        if (intent == null) {
            return;
        }
        System.out.println("AlkNoteRemind Start");
        reloadNotes();
        super.onStart(intent, startId);
    }

    final void reloadNotes() {
        noteDb = ValritorApplication.getInstance().getNoteDb();
        // Reloading is handed to a separate thread given this service; this method returns without
        // waiting for it.
        ReminderLoadThread thread = new ReminderLoadThread(this);
        thread.start();
    }

    @Override
    public void onDestroy() {
        System.out.println("service destory");
        // Both receivers were registered in onCreate, so each is unregistered here.
        unregisterReceiver(remindReceiver);
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * 接收记事提醒事件，并将事件转给AlkNoteReminderActivity（提醒活动类）执行
     */
    class RemindDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NOTE_REMIND_DIALOG".equals(intent.getAction())) {
                System.out.println("记事提醒0 ");
                Intent it = new Intent(AlkNoteRemindService.this, AlkNoteReminderActivity.class);
                Serializable noteinfo = intent.getSerializableExtra(dataExtraKey);
                // A missing extra also passes this check, so the activity can be started with a
                // null note.
                if (noteinfo == null || noteinfo instanceof NoteInfo) {
                    System.out.println("记事提醒1 ");
                    NoteInfo info = (NoteInfo) intent.getSerializableExtra(dataExtraKey);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context, not from an activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("data", (NoteInfo) info);
                    it.putExtra("newPrompt", "newPrompt");
                    AlkNoteRemindService.this.startActivity(it);
                }
            }
        }
    }

}
