/*
 * Broadcast receiver that keeps the alert activity passed to its constructor; its receive callback
 * takes no action on any intent.
 */
package itop.mobile.xsimplenote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlkAlertReceiver extends BroadcastReceiver {
    final AlkAlertActivity activity;

    AlkAlertReceiver(AlkAlertActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
