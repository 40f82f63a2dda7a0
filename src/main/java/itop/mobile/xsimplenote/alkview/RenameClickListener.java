/*
 * Forwards a click on the popup menu's rename row to its MenuActionListener, and ignores it when
 * none is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class RenameClickListener implements View.OnClickListener {

	final PopupMenuView owner;
	
	RenameClickListener(PopupMenuView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onRename();
		}
	}
}
