/*
 * Animation-end callback for the folder dialog. It makes the info view visible, rotates it from
 * -180 back to 0, and clears the animating flag.
 */
package valritor.note.view;

import android.view.View;

import valritor.note.anim.AnimationUtils;

class SetDirShowCallback implements AnimationUtils.AnimationEndCallback {

	final EJ_SetDirDlg dialog;
	
	SetDirShowCallback(EJ_SetDirDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onAnimationDone() {
		dialog.infoView.setVisibility(View.VISIBLE);
		AnimationUtils.rotate(-180, 0, dialog.infoView);
		dialog.animating = false;
	}
}
