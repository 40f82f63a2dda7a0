/*
 * Click handler for one mood entry in the list; the click asks the activity to confirm deleting
 * the entry it was built with.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.MoodInfo;

class MoodItemClickListener implements View.OnClickListener {

    private final MoodInfo moodInfo;
    final AlkMoodListActivity activity;

    MoodItemClickListener(AlkMoodListActivity activity, MoodInfo moodInfo) {
        this.activity = activity;
        this.moodInfo = moodInfo;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDelete(moodInfo);
    }
}
