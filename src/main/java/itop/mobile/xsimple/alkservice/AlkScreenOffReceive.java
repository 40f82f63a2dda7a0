/*
 * On the screen-off action it sends a broadcast built from an Intent with no action, component or
 * extras; any other action only produces the log line.
 */
package itop.mobile.xsimple.alkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者 手机屏幕关闭时发送一个空广播
 *
 */
public class AlkScreenOffReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("AlkScreenOffReceive");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Intent i = new Intent();
            context.sendBroadcast(i);
        }
    }

}
