/*
 * Loads the first page of notes for the main view's current search model on a worker thread. It
 * replaces the view's noteGroups, sorts them by the chosen mode and posts messages 1 and 7 to the
 * view's loadHandler so the UI can update.
 */
package itop.mobile.xsimplenote.alkview;

import android.util.Pair;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteInfo;

import java.util.Date;
import java.util.List;

class PageLoadThread extends Thread {
    private final int loadMode;
    final AlkMainView mainView;

    PageLoadThread(AlkMainView f1, int f2) {
        super();
        this.mainView = f1;
        this.loadMode = f2;
    }

    public void run() {
        // Locking on the class object means only one load runs at a time across all AlkMainView
        // instances, so two loads cannot interleave clear and addAll on the shared list.
        synchronized(AlkMainView.class) {
            System.currentTimeMillis();
            List<Pair<Date, List<NoteInfo>>> v2 = EJ_NoteDBUtils.onGetFirstPage(this.mainView.searchModel);
            // A null or empty result leaves noteGroups empty rather than keeping the previous
            // page.
            if(v2 != null && !v2.isEmpty()) {
                this.mainView.noteGroups.clear();
                this.mainView.noteGroups.addAll(v2);
            }
            else {
                this.mainView.noteGroups.clear();
            }

            // Mode 0 sorts ascending, 1 descending, 2 by title; 3 keeps the size order of the query.
            if(this.loadMode == 0) {
                this.mainView.sortByModifyTimeAsc();
            }
            else if(this.loadMode == 1) {
                this.mainView.sortByModifyTimeDesc();
            }
            else if(this.loadMode == 2) {
                this.mainView.sortByTitle();
            }

            // Message 1 is posted before message 7, and both go through sendEmptyMessage with no
            // delay.
            if(this.mainView.loadHandler != null) {
                this.mainView.loadHandler.sendEmptyMessage(1);
                this.mainView.loadHandler.sendEmptyMessageDelayed(7, 0);
            }
            return;
        }
    }
}
