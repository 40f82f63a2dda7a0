/*
 * Forwards clicks to the handwriting view's listener as onLineClick; a null listener makes the
 * click do nothing.
 */
package valritor.note.view;

import android.view.View;

class HandwriteSaveListener implements View.OnClickListener
{
	final EJ_HandwriteView owner;
	
	HandwriteSaveListener(EJ_HandwriteView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null != owner.listener)
			owner.listener.onLineClick();
	}
}
