/*
 * Log-in-now button of the sign-in prompt. It reloads the account from preferences and, only when
 * no account name is stored, opens the login screen and closes the prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;
import valritor.note.view.CustomAlertDialog;

class LoginNowClickListener3 implements View.OnClickListener
{

	private final CustomAlertDialog dlg;
	final LoginPromptClickListener parent;

	LoginNowClickListener3(LoginPromptClickListener homeplandatabasemanager, CustomAlertDialog customalertdialog)
	{
		parent = homeplandatabasemanager;
		dlg = customalertdialog;
		
	}

	@Override
	public void onClick(View v) {

		AccountInfo info = new AccountInfo().loadFromPrefs(parent.owner.context);
		// A null name and an empty name both count as signed out; with a stored name the click
		// does nothing and the prompt stays open.
		if (info.accountName == null || info.accountName.length() == 0) {
			Intent intent = new Intent(parent.owner.context, AlkLoginActivity.class);
			parent.owner.context.startActivity(intent);
			dlg.dismiss();
		}
	}
}
