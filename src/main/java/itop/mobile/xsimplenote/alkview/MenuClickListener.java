/*
 * A tap calls the top menu's onCreateClick with -1, a value that none of the shortcut popup
 * choices use.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final AlkTopMenuView owner;

	MenuClickListener(AlkTopMenuView topMenuView) {
		owner = topMenuView;
	}
	
	@Override
	public void onClick(View v) {
		owner.onCreateClick(-1);
	}
}
