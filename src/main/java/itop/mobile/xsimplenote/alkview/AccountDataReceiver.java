/*
 * Broadcast receiver that, for any intent it gets, makes its account view reread the stored
 * account and redraw every field.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播：刷新用户信息的接收器
 */
class AccountDataReceiver extends BroadcastReceiver {

    final AccountView accountView;
    AccountDataReceiver(AccountView accountView) {
        this.accountView = accountView;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		accountView.refreshAccountInfo();
	}

}
