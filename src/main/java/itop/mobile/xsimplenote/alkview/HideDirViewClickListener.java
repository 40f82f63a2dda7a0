/*
 * Hides the directory view on click, using GONE so it also gives up its layout space.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class HideDirViewClickListener implements View.OnClickListener {

	final AlkMainDirView owner;
	
	HideDirViewClickListener(AlkMainDirView owner) {
		 this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.setVisibility(View.GONE);
	}
}
