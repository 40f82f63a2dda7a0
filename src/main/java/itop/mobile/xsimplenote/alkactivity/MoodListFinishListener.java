/*
 * Click handler that leaves the mood list screen by finishing its activity, with no other cleanup.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class MoodListFinishListener implements View.OnClickListener {
    final AlkMoodListActivity activity;

    MoodListFinishListener(AlkMoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
