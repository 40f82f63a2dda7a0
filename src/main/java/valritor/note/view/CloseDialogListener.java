/*
 * Runs when a closing animation ends: clears the animating flag on the owner's owner first, then
 * finishes it.
 */
package valritor.note.view;

import valritor.note.anim.AnimationUtils;

class CloseDialogListener implements AnimationUtils.AnimationEndCallback
{
	final AddTagDlgCallback owner;
	
	CloseDialogListener(AddTagDlgCallback o)
	{
		owner=o;
	}
	
	@Override
	public void onAnimationDone()
	{
		owner.owner.animating = false;
		owner.owner.finish();
	}
}
