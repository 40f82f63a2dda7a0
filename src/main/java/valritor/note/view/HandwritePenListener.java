/*
 * Forwards clicks to the handwriting view's listener as onDeleteClick; a null listener makes the
 * click do nothing.
 */
package valritor.note.view;

import android.view.View;

class HandwritePenListener implements View.OnClickListener
{
	final EJ_HandwriteView owner;
	
	HandwritePenListener(EJ_HandwriteView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
        if (null != owner.listener)
            owner.listener.onDeleteClick();
	}
}
