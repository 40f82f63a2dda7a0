/*
 * Forwards clicks to the handwriting view's listener as onSpaceClick; a null listener makes the
 * click do nothing.
 */
package valritor.note.view;

import android.view.View;

class HandwriteClearListener implements View.OnClickListener
{
	final EJ_HandwriteView owner;
	
	HandwriteClearListener(EJ_HandwriteView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null != owner.listener)
			owner.listener.onSpaceClick();
	}
}
