/*
 * Passes prompt option 2 to the prompt view's listener on click, and does nothing when no listener
 * is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class PromptSecondClickListener implements View.OnClickListener {

	final AlkMainPromptMoreView owner;
	
	PromptSecondClickListener(AlkMainPromptMoreView owner) {
		 this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onPromptOptionSelected(2);
		}
	}
}
