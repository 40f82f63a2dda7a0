/*
 * Handles the outcome codes that ProgressStateListener sends. Code 0 means success: it closes the
 * progress dialog if there is one, then starts a cloud refresh and recounts the notes. Code 1
 * means failure and only closes the dialog. Any other code is ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

class BehindViewHandler extends Handler {
    final AlkBehindView view;

    BehindViewHandler(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.view.progressDialog != null) {
                    this.view.progressDialog.dismiss();
                }
                this.view.sendCloudRefresh();
                this.view.updateNoteCounts();
                return;
            case 1:
                if (this.view.progressDialog != null) {
                    this.view.progressDialog.dismiss();
                }
                return;
            default:
                return;
        }
    }
}
