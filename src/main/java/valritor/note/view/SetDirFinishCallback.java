/*
 * Last step of the folder dialog's close chain. When the icon slide ends, it finishes the dialog
 * and then clears its animating flag.
 */
package valritor.note.view;

import valritor.note.anim.AnimationUtils;

class SetDirFinishCallback implements AnimationUtils.AnimationEndCallback {
	final SetDirHideCallback parent;
	
	SetDirFinishCallback(SetDirHideCallback parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onAnimationDone() {
		parent.dialog.finish();
		parent.dialog.animating = false;
	}
}
