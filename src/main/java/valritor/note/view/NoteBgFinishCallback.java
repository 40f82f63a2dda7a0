/*
 * Last step of the background dialog's close chain: when the icon slide ends, it finishes the
 * dialog reached through the hide callback.
 */
package valritor.note.view;

import valritor.note.anim.AnimationUtils;

class NoteBgFinishCallback implements AnimationUtils.AnimationEndCallback{
	final NoteBgHideCallback parent;
	
	NoteBgFinishCallback(NoteBgHideCallback parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onAnimationDone() {
		parent.dialog.finish();
	}
}
