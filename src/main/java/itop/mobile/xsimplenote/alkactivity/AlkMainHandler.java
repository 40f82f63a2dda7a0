/*
 * Handles messages for AlkMainActivity on the main thread. Message 1 closes the activity's
 * progressDialog and shows message.obj as a toast; any other code is ignored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.util.AppUtils;

class AlkMainHandler extends Handler {

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.progressDialog.dismiss();
                // obj must be a String, or null, for this cast to succeed.
                AppUtils.showToast((String) message.obj, activity);
                break;
            default:
                break;
        }
    }

    AlkMainHandler(AlkMainActivity alkmainactivity) {
        super();
        activity = alkmainactivity;
    }

    final AlkMainActivity activity;
}
