/*
 * Selects option 5 and leaves only the file-name icon visible among the four sort icons.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MoreFifthTabClickListener implements View.OnClickListener {

	final AlkMainMoreView owner;
	
	MoreFifthTabClickListener(AlkMainMoreView owner) {
		 this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// When no listener is set, neither the option nor the icons change.
		if (owner.listener != null) {
			owner.listener.onOptionSelected(5);
			owner.timeAscIcon.setVisibility(View.INVISIBLE);
			owner.timeDescIcon.setVisibility(View.INVISIBLE);
			owner.fileNameIcon.setVisibility(View.VISIBLE);
			owner.fileSizeIcon.setVisibility(View.INVISIBLE);
		}
	}
}
