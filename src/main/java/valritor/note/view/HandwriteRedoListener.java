/*
 * Toggles the owning handwriting view's color toolbar on every click, without going through its
 * listener.
 */
package valritor.note.view;

import android.view.View;

class HandwriteRedoListener implements View.OnClickListener
{
	final EJ_HandwriteView owner;
	
	HandwriteRedoListener(EJ_HandwriteView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
	    owner.toggleColorToolbar();
	}
}
