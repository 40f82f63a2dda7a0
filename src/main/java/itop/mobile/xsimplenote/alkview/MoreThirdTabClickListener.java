/*
 * Selects option 3 and leaves only the ascending-time icon visible among the four sort icons.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class MoreThirdTabClickListener implements View.OnClickListener {

	final AlkMainMoreView owner;
	
	MoreThirdTabClickListener(AlkMainMoreView owner) {
		 this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, the click neither selects an option nor changes the icons.
		if (owner.listener != null) {
			owner.listener.onOptionSelected(3);
			owner.timeAscIcon.setVisibility(View.VISIBLE);
			owner.timeDescIcon.setVisibility(View.INVISIBLE);
			owner.fileNameIcon.setVisibility(View.INVISIBLE);
			owner.fileSizeIcon.setVisibility(View.INVISIBLE);
		}
	}
}
