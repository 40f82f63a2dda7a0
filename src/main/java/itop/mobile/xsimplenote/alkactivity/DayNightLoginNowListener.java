/*
 * "Log in now" button of the day/night login prompt. It reloads the stored account and, when no
 * account name is stored, opens AlkLoginActivity and dismisses the prompt.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.common.AccountInfo;

class DayNightLoginNowListener implements View.OnClickListener {

	final DayNightModeToggleListener owner;
	private final CustomAlertDialog dialog;

	DayNightLoginNowListener(DayNightModeToggleListener owner, CustomAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		AccountInfo accountInfo = new AccountInfo()
				.loadFromPrefs(owner.activity);
		// A null or zero-length name counts as not logged in; with a name present, the tap does
		// nothing and the prompt stays up.
		if ((accountInfo.accountName == null)
				|| (accountInfo.accountName.length() == 0)) {// 没有登录
			Intent intent = new Intent(owner.activity,
					AlkLoginActivity.class);
			owner.activity.startActivity(intent);
			dialog.dismiss();
		}
	}
}
