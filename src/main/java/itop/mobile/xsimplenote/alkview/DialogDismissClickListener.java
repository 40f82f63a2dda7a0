/*
 * Cancel button of the download confirm that CloudImportDialog.showDownloadConfirm builds; a tap
 * closes only that confirm, leaving the chooser untouched.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DialogDismissClickListener implements View.OnClickListener
{
	final CloudImportDialog owner;
	private final CustomAlertDialog dlg;

	DialogDismissClickListener(CloudImportDialog dialog, CustomAlertDialog customalertdialog)
	{
		owner = dialog;
		dlg = customalertdialog;
	}

	@Override
	public void onClick(View view) {

		dlg.dismiss();
	}
}
