/*
 * Register-now button of the sign-in prompt: it opens the registration screen through owner.owner,
 * the AccountView behind LoginPromptClickListener, and closes the prompt. Unlike the log-in
 * button, it does not check for a stored account first.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;
import valritor.note.view.CustomAlertDialog;

class RegisterNowClickListener3 implements View.OnClickListener
{

	private final CustomAlertDialog dlg;
	final LoginPromptClickListener owner;

	RegisterNowClickListener3(LoginPromptClickListener homeplandatabasemanager, CustomAlertDialog customalertdialog)
	{
		owner = homeplandatabasemanager;
		dlg = customalertdialog;
		
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(owner.owner.context, AlkRegistActivity.class);
		owner.owner.context.startActivity(intent);
		dlg.dismiss();
	}
}
