/*
 * Binds one popup menu item to a fixed id and forwards taps as onItemClick(id) to the menu's
 * listener, ignoring taps while that listener is null.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener
{
	final AlkPopupMenuView owner;
	private final int id;

	PopupItemClickListener(AlkPopupMenuView alkpopupmenuview, int i)
	{
		owner = alkpopupmenuview;
		id = i;
		
	}

	@Override
	public void onClick(View v) {

		if (owner.listener != null) {
			owner.listener.onItemClick(id);
		}
	}
}
