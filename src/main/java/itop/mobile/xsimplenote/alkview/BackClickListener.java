/*
 * Hides the soft keyboard, then finishes the host screen; the owner's context must be an Activity
 * or both casts throw.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.View;

import itop.mobile.xsimplenote.util.AppUtils;

class BackClickListener implements View.OnClickListener {

	final RegisterView owner;
	
	BackClickListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard((Activity) owner.context);
		((Activity)owner.context).finish();
	}

}
