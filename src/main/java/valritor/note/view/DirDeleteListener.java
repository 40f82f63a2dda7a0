/*
 * Forwards delete-button clicks to the row callback's onDelete; nothing happens while no callback
 * is set.
 */
package valritor.note.view;

import android.view.View;

class DirDeleteListener implements View.OnClickListener
{
	final DirItemView owner;
	DirDeleteListener(DirItemView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null != owner.callback)
			owner.callback.onDelete();
	}
}
