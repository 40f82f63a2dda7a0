/*
 * Restarts the reminder service after a delay. When a broadcast with the autostart action arrives,
 * it sets a one-shot wake-up alarm that starts PromptService. PromptService sends this action from
 * onDestroy.
 */
package tallaLio.easynote.stuffnreminder.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceive extends BroadcastReceiver {


	public final static String ACTION_AUTOSTART = "ITOP.MOBILE.SIMPLE.SERVICE.AUTOSTART";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_AUTOSTART.equals(intent.getAction())) {
			// 一段时间后启动服务
			System.out.println("AutoStartReceive");
			Intent serviceIntent = new Intent(context, PromptService.class);

			PendingIntent restartIntent = PendingIntent.getService(context, 0,
					serviceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

			AlarmManager alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// 1000 * 10 ms puts the start ten seconds after now, and RTC_WAKEUP wakes the device
			// if it is asleep.
			alarm.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 1000 * 10, restartIntent);
		}
	}
}
