/*
 * Loads the first page of date-grouped notes from the database into the shared AppState.noteGroups
 * list, orders the groups newest first, then signals the start-up activity's delayHandler. The
 * whole load runs while holding the AlkMainView class lock, so code that also synchronizes on that
 * class cannot see the list mid-update. The signal is timed so the start-up screen stays up for at
 * least 2000 ms.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.util.Pair;

import valritor.note.data.EJ_DBSearchModel;
import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.alkview.AlkMainView;

import java.util.Date;
import java.util.List;

class LoadFirstPageThread extends Thread {
    final AlkStartUpActivity activity;
    private final EJ_DBSearchModel model;

    LoadFirstPageThread(AlkStartUpActivity activity, EJ_DBSearchModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {
        synchronized (AlkMainView.class) {
            long st = System.currentTimeMillis();
            List<Pair<Date, List<NoteInfo>>> list = EJ_NoteDBUtils
                    .onGetFirstPage(this.model);
            // A null or empty result still clears the list, so groups from an earlier load never
            // remain.
            if (list != null && !list.isEmpty()) {
                AppState.noteGroups.clear();
                AppState.noteGroups.addAll(list);
            } else {
                AppState.noteGroups.clear();
            }

            // Repeated passes swap adjacent neighbours until the groups are in descending date
            // order. For example, dates [1,2,3] become [3,2,1].
            for (int j = 0; j < AppState.noteGroups.size() - 1; j++) {
            for (int i = 0; i < AppState.noteGroups.size() - 1; i++) {
                if (AppState.noteGroups.get(i).first
                        .before(AppState.noteGroups.get(i + 1).first)) {
                    Pair<Date, List<NoteInfo>> pair = AppState.noteGroups
                            .get(i);
                    AppState.noteGroups.set(i,
                            AppState.noteGroups.get(i + 1));
                    AppState.noteGroups.set(i + 1, pair);
                }
            }
            }
            if (System.currentTimeMillis() - st >= 2000) {
                activity.delayHandler.sendEmptyMessage(0);
            } else {
                // For example, if loading took 500 ms the message is posted 1500 ms later; a load
                // of 2000 ms or more posts it at once.
                activity.delayHandler.sendEmptyMessageDelayed(0, 2000 - (System.currentTimeMillis() - st));
            }
        }
    }
}
