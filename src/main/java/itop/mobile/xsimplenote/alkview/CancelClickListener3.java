/*
 * Cancel button of the sign-in prompt that LoginPromptClickListener builds; a tap only dismisses
 * that prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class CancelClickListener3 implements View.OnClickListener
{

	/**
	 * The prompt this button belongs to; LoginPromptClickListener hands the same instance to all
	 * three button listeners.
	 */
	private final CustomAlertDialog dlg;
	final LoginPromptClickListener parent;

	CancelClickListener3(LoginPromptClickListener homeplandatabasemanager, CustomAlertDialog customalertdialog)
	{
		parent = homeplandatabasemanager;
		dlg = customalertdialog;
		
	}

	@Override
	public void onClick(View v) {

		dlg.dismiss();
	}
}
