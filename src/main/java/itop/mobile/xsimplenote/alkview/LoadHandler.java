/*
 * Starts a local sync on the main view for every message it receives.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    final AlkMainView mainView;

    LoadHandler(AlkMainView f1) {
        super();
        this.mainView = f1;
    }

    /**
     * msg.what is ignored, so any message code triggers the sync.
     */
    public void handleMessage(Message msg) {
        this.mainView.startLocalSync();
    }
}
