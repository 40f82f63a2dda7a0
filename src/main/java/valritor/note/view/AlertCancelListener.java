/*
 * Forwards cancel-button clicks to the owning dialog's current cancel listener, doing nothing when
 * none is set.
 */
package valritor.note.view;

import android.view.View;

class AlertCancelListener implements View.OnClickListener
{
	final CustomAlertDialog owner;
	AlertCancelListener(CustomAlertDialog o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null != owner.cancelListener)
			owner.cancelListener.onClick(v);
	}
}
