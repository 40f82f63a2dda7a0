/*
 * Accepts any broadcast it is registered for and does no work in onReceive.
 */
package itop.mobile.xsimple.alkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者 收到广播时不做处理
 *
 */
public class AlkPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
