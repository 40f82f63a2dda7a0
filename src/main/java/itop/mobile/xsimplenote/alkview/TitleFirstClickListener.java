/*
 * Passes title item index 0 to the title view's listener on click, and does nothing when no
 * listener is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TitleFirstClickListener implements View.OnClickListener {

	final AlkMainPromptTitleView owner;
	
	TitleFirstClickListener(AlkMainPromptTitleView owner) {
		 this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onTitleItemSelected(0);
		}
	}
}
