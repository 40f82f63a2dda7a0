/*
 * Close control of the push message screen: it finishes the activity without opening the message
 * link.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class PushMessageCloseListener implements View.OnClickListener {
    final PushMessageActivity activity;

    PushMessageCloseListener(PushMessageActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();   
    }
}
