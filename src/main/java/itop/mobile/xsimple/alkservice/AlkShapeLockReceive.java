/*
 * Relays one broadcast into another: on the SHAPE_LOCK_FINISH action it sends a locker_show
 * broadcast, and it ignores every other action.
 */
package itop.mobile.xsimple.alkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者 手势锁完成时-发送locker_show广播
 *
 */
public class AlkShapeLockReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("SHAPE_LOCK_FINISH")) {
            Intent intent2 = new Intent("locker_show");
            context.sendBroadcast(intent2);
        }
    }

}
