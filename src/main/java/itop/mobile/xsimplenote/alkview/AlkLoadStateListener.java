/*
 * Passes progress dialog callbacks on to the main view: stop cancels the running cloud task, and
 * success and failure post messages 0 and 3 to loadHandler. The null checks skip a step when the
 * task or the handler is not set.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.view.AsyncProgressDialog;

/**
 * Load state callbacks of the main view.
 *
 */
class AlkLoadStateListener implements AsyncProgressDialog.StatusCallback {

	final AlkMainView mainView;

	AlkLoadStateListener(AlkMainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onStop() {
		if (mainView.cloudTask != null)
			mainView.cloudTask.cancel(true);
	}

	@Override
	public void onSuccess() {
		if (mainView.loadHandler != null)
			mainView.loadHandler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		if (mainView.loadHandler != null)
			mainView.loadHandler.sendEmptyMessage(3);
	}

}
