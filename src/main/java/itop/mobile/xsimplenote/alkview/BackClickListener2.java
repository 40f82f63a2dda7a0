/*
 * Back-button handler for RegisterView2: hides the soft keyboard, then finishes the hosting
 * activity, which it takes the view's context to be.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.View;

import itop.mobile.xsimplenote.util.AppUtils;

class BackClickListener2 implements View.OnClickListener{

	final RegisterView2 owner;
	
	BackClickListener2(RegisterView2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard((Activity) owner.context);
		((Activity)owner.context).finish();
	}
}
