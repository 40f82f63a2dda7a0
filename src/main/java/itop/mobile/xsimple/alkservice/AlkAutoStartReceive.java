/*
 * Listens for the custom auto-start broadcast and, rather than starting AlkNoteRemindService at
 * once, sets a one-shot wakeup alarm that starts it two seconds later.
 */
package itop.mobile.xsimple.alkservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者 收到自启动广播后延时2秒启动记事提醒服务
 *
 */
public class AlkAutoStartReceive extends BroadcastReceiver {

    public static final String AUTO_START_ACTION = "ITOP.MOBILE.SIMPLE.SERVICE.AUTOSTART";//自启动广播的action

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("AlkAutoStartReceive0 ");
        if (AUTO_START_ACTION.equals(intent.getAction())) {
            System.out.println("AlkAutoStartReceive ");
            Intent it = new Intent(context, AlkNoteRemindService.class);
            // Request code 0 with FLAG_ONE_SHOT lets this pending intent fire once; RTC_WAKEUP
            // wakes the device at wall-clock now plus 2000 ms to deliver it.
            PendingIntent pi = PendingIntent.getService(context, 0, it, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pi);
        }
    }

}
