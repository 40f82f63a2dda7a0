/*
 * Hides the tag view first, then tells its listener, if there is one, that the tags changed.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TagHideClickListener implements View.OnClickListener {

	final AlkMainTagView owner;
	
	TagHideClickListener(AlkMainTagView owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.setVisibility(View.GONE);
		if (owner.listener != null) {
			owner.listener.onTagChanged();
		}
	}
}
