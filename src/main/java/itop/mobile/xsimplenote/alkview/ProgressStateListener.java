/*
 * Turns the progress dialog's status callbacks into work on the behind view. A stop cancels the
 * cloud task. Success and failure become messages 0 and 1 on refreshHandler, the same codes
 * BehindViewHandler handles.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.view.AsyncProgressDialog;

class ProgressStateListener implements AsyncProgressDialog.StatusCallback {
    final AlkBehindView view;

    ProgressStateListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onStop() {
        if (this.view.cloudTask != null) {
            this.view.cloudTask.cancel(true);
        }
    }

    @Override
    public void onSuccess() {
        if (this.view.refreshHandler != null) {
            this.view.refreshHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onFailure() {
        if (this.view.refreshHandler != null) {
            this.view.refreshHandler.sendEmptyMessage(1);
        }
    }
}
