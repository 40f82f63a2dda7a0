/*
 * Selects option 1 and shows the list-mode icon while hiding the grid icon. Nothing happens when
 * no listener is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MoreFirstTabClickListener implements View.OnClickListener {

	final AlkMainMoreView owner;
	
	MoreFirstTabClickListener(AlkMainMoreView owner) {
		 this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onOptionSelected(1);
			owner.listModeIcon.setVisibility(View.VISIBLE);
			owner.gridModeIcon.setVisibility(View.INVISIBLE);
		}
	}
}
