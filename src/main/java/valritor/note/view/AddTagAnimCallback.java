/*
 * Animation-end callback for the tag dialog. It clears the dialog's animating flag, makes the info
 * view visible, then rotates that view from -180 back to 0.
 */
package valritor.note.view;

import android.view.View;

import valritor.note.anim.AnimationUtils;

class AddTagAnimCallback implements AnimationUtils.AnimationEndCallback {
	final EJ_AddTagDlg dialog;
	
	AddTagAnimCallback(EJ_AddTagDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onAnimationDone() {
		dialog.animating = false;
		dialog.infoView.setVisibility(View.VISIBLE);
		AnimationUtils.rotate(-180, 0, dialog.infoView);
	}
	
}
