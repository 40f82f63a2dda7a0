/*
 * Handler that loads the next mood page for any message it receives, whatever its what code.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.os.Handler;
import android.os.Message;

class MoodListHandler extends Handler {
    final AlkMoodListActivity activity;

    MoodListHandler(AlkMoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadNextPage();
    }
}
