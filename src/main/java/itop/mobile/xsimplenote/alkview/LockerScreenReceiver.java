/*
 * On any broadcast it receives, removes the locker's child view, but only while the locker's state
 * is 1; in every other state the broadcast is ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockerScreenReceiver extends BroadcastReceiver {

	final AlkGlLockerViewBak locker;
	
	LockerScreenReceiver(AlkGlLockerViewBak locker) {
		this.locker = locker;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (locker.state == 1) {
    		locker.removeChildView();
    	}
	}

}
