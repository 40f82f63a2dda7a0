/*
 * Animation-end callback that finishes the rename dialog, so the dialog closes only once its
 * animation is done.
 */
package valritor.note.view;

import valritor.note.anim.AnimationUtils;

class ReNameCloseCallback implements AnimationUtils.AnimationEndCallback {
	final EJ_ReNameDlg dialog;
	
	ReNameCloseCallback(EJ_ReNameDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onAnimationDone() {
		dialog.finish();
	}
}
