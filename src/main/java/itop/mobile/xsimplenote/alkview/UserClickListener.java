/*
 * Opens the login screen when no account name is stored, and otherwise opens the mood chooser
 * dialog with the NoTitleDlg style.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;

class UserClickListener implements View.OnClickListener {
	final AlkTopMenuView owner;

	UserClickListener(AlkTopMenuView alkTopMenuView) {
		owner = alkTopMenuView;
	}
	
	@Override
	public void onClick(View v) {
		// 判断是否登录
		AccountInfo info = new AccountInfo().loadFromPrefs(owner.context);
		// Both a null and an empty stored name count as logged out; any other value, including
		// whitespace, opens the mood dialog instead.
		if (info.accountName == null || info.accountName.equals("")) {
			Intent intent = new Intent(owner.context,
					AlkLoginActivity.class);
			owner.context.startActivity(intent);
		} else {
			new MoodChooseDialog(owner.context, R.style.NoTitleDlg).show();
		}
	}
}
