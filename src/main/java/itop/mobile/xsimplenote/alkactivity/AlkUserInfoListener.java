/*
 * Receives the result of a user info request from the socialize library. It shows one short toast
 * for status 200 and a different one for any other status.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class AlkUserInfoListener implements SocializeListeners.UMDataListener {

    /**
     * Nothing happens when the request starts.
     */
    public void onStart() {
    }

    public void onComplete(int i, Map<String, Object> map) {
        // Only status 200 counts as success; both toast texts are fixed escaped strings.
        if (i == 200) {
            Toast.makeText(activity, "\u83B7\u53D6\u7528\u6237\u4FE1\u606F\u6210\u529F", 0).show();
            map.keySet();
        } else
        {
            Toast.makeText(activity, "\u83B7\u53D6\u7528\u6237\u4FE1\u606F\u5931\u8D25", 0).show();
        }
    }

    AlkUserInfoListener(AlkMainActivity alkmainactivity) {
        super();
        activity = alkmainactivity;
    }

    final AlkMainActivity activity;
}
