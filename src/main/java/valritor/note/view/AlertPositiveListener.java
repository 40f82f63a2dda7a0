/*
 * Forwards clicks on the middle button to the owning dialog's current positive listener, skipping
 * the call when it is null.
 */
package valritor.note.view;

import android.view.View;

class AlertPositiveListener implements View.OnClickListener
{
	final CustomAlertDialog owner;
	AlertPositiveListener(CustomAlertDialog o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null != owner.positiveListener)
			owner.positiveListener.onClick(v);
	}
}
