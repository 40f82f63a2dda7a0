/*
 * Over-scroll handler that starts loading the next mood page when more pages exist and no load is
 * running, waiting one second before MoodListHandler does the load.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.EJ_NoteDBUtils;

import itop.mobile.xsimplenote.alkview.AlkScrollView;

class MoodListScrollListener implements AlkScrollView.OverScrollListener {
    final AlkMoodListActivity activity;

    MoodListScrollListener(AlkMoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOverScroll(boolean overTop) {
        // The direction flag is ignored, and the loading flag stops repeated over-scrolls from
        // queuing more than one load; this listener never clears it.
        if (!EJ_NoteDBUtils.onMoodHasNext() || activity.loading) {
            return;
        }

        activity.loading = true;
        activity.showLoading();
        activity.handler.sendEmptyMessageDelayed(0, 1000);
    }
}
