/*
 * Passes title item index 3 to the title view's listener on click, and does nothing when no
 * listener is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TitleFourthClickListener implements View.OnClickListener {

	final AlkMainPromptTitleView owner;
	
	TitleFourthClickListener(AlkMainPromptTitleView owner) {
		 this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onTitleItemSelected(3);
		}
	}
}
