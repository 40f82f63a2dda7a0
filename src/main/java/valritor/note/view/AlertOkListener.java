/*
 * Forwards OK-button clicks to the owning dialog's current OK listener; a null listener makes the
 * click a no-op.
 */
package valritor.note.view;

import android.view.View;

class AlertOkListener implements View.OnClickListener
{
	final CustomAlertDialog owner;
	
	AlertOkListener(CustomAlertDialog o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null!=owner.okListener)
			owner.okListener.onClick(v);
	}
}
