/*
 * Forwards a click on the popup menu's delete row to its MenuActionListener, and ignores it when
 * none is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final PopupMenuView owner;
	
	DeleteClickListener(PopupMenuView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onDelete();
		}
	}
}
