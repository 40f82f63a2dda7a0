/*
 * Selects option 6 and leaves only the file-size icon visible among the four sort icons.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MoreSixthTabClickListener implements View.OnClickListener {

	final AlkMainMoreView owner;
	
	MoreSixthTabClickListener(AlkMainMoreView owner) {
		 this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// INVISIBLE rather than GONE keeps the space of the hidden icons, so the row layout does
		// not shift.
		if (owner.listener != null) {
			owner.listener.onOptionSelected(6);
			owner.timeAscIcon.setVisibility(View.INVISIBLE);
			owner.timeDescIcon.setVisibility(View.INVISIBLE);
			owner.fileNameIcon.setVisibility(View.INVISIBLE);
			owner.fileSizeIcon.setVisibility(View.VISIBLE);
		}
	}
}
