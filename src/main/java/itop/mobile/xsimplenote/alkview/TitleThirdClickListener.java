/*
 * Passes title item index 2 to the title view's listener on click, and does nothing when no
 * listener is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TitleThirdClickListener implements View.OnClickListener {

	final AlkMainPromptTitleView owner;
	
	TitleThirdClickListener(AlkMainPromptTitleView owner) {
		 this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onTitleItemSelected(2);
		}
	}
}
