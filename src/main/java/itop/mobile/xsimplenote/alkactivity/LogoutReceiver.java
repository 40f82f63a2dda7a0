/*
 * Broadcast receiver that, for any intent it receives, calls logout on the client object that the
 * login activity holds, passing that activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		activity.tencent.logout(activity);
	}

	LogoutReceiver(AlkLoginActivity alkLoginActivity) {
		this.activity = alkLoginActivity;
	}

	/**
	 * Provides both the object that logout is called on and the argument passed to it.
	 */
	final AlkLoginActivity activity;
}
