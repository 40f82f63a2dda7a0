/*
 * Refreshes the account display for any non-null intent. The action is never inspected, so which
 * broadcasts arrive depends on how the receiver is registered.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final AlkBehindView view;

    ConnectivityReceiver(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            this.view.refreshAccount();
        }
    }
}
