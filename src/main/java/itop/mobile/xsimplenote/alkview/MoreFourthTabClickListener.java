/*
 * Selects option 4 and leaves only the descending-time icon visible among the four sort icons.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MoreFourthTabClickListener implements View.OnClickListener {

	final AlkMainMoreView owner;
	
	MoreFourthTabClickListener(AlkMainMoreView owner) {
		 this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// The icons change only after the listener call; with no listener set, the click does
		// nothing.
		if (owner.listener != null) {
			owner.listener.onOptionSelected(4);
			owner.timeAscIcon.setVisibility(View.INVISIBLE);
			owner.timeDescIcon.setVisibility(View.VISIBLE);
			owner.fileNameIcon.setVisibility(View.INVISIBLE);
			owner.fileSizeIcon.setVisibility(View.INVISIBLE);
		}
	}
}
