/*
 * Forwards rename-button clicks to the row callback's onRename; with no callback set, the click is
 * ignored.
 */
package valritor.note.view;

import android.view.View;

class DirRenameListener implements View.OnClickListener
{
	final DirItemView owner;
	DirRenameListener(DirItemView o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
        if (null != owner.callback)
            owner.callback.onRename();
	}
}
