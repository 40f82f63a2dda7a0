/*
 * Selects option 2 and shows the grid-mode icon while hiding the list icon. Clicks are ignored
 * when no listener is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MoreSecondTabClickListener implements View.OnClickListener {

	final AlkMainMoreView owner;
	
	MoreSecondTabClickListener(AlkMainMoreView owner) {
		 this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onOptionSelected(2);
			owner.listModeIcon.setVisibility(View.INVISIBLE);
			owner.gridModeIcon.setVisibility(View.VISIBLE);
		}
	}
}
