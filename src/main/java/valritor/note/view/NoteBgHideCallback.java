/*
 * Middle step of the background dialog's close chain. When the preceding animation ends it hides
 * the info view. It then slides the icon view from 0 to -65, with NoteBgFinishCallback finishing
 * the dialog afterwards.
 */
package valritor.note.view;

import android.view.View;

import valritor.note.anim.AnimationUtils;

class NoteBgHideCallback implements AnimationUtils.AnimationEndCallback{
	final EJ_SetNoteBgDlg dialog;
	
	NoteBgHideCallback(EJ_SetNoteBgDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onAnimationDone() {
		dialog.infoView.setVisibility(View.GONE);
		AnimationUtils.slideHorizontalThen(0, -65, dialog.iconView, new NoteBgFinishCallback(this));
	}
}
