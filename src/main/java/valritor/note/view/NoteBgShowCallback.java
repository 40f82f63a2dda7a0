/*
 * Animation-end callback for the background dialog. It makes the info view visible and rotates it
 * from -180 back to 0, the reverse of the hide chain.
 */
package valritor.note.view;

import android.view.View;

import valritor.note.anim.AnimationUtils;

class NoteBgShowCallback implements AnimationUtils.AnimationEndCallback {
	final EJ_SetNoteBgDlg dialog;
	
	NoteBgShowCallback(EJ_SetNoteBgDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onAnimationDone() {
		dialog.infoView.setVisibility(View.VISIBLE);
		AnimationUtils.rotate(-180, 0, dialog.infoView);
	}
}
