/*
 * Forwards set-default clicks to the row callback's onSetDefault; with no callback set, the click
 * is ignored.
 */
package valritor.note.view;

import android.view.View;

class DirSetDefaultListener implements View.OnClickListener
{
	final DirItemView owner;
	DirSetDefaultListener(DirItemView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null !=owner.callback)
			owner.callback.onSetDefault();
	}
}
