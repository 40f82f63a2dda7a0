/*
 * OK button of the download confirm: it opens the stored URL through AppUtils.openWebPage with the
 * chooser dialog's context, then closes the confirm.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.util.AppUtils;

class DownloadConfirmClickListener implements View.OnClickListener
{
	final CloudImportDialog owner;
	private final CustomAlertDialog dlg;
	private final String urlString;

	/**
	 * s is the URL to open; it sits between the two dialogs in the argument order.
	 */
	DownloadConfirmClickListener(CloudImportDialog dialog, String s, CustomAlertDialog customalertdialog)
	{
		owner = dialog;
		urlString = s;
		dlg = customalertdialog;
	}

	@Override
	public void onClick(View view) {

	
		AppUtils.openWebPage(urlString, owner.context);
		dlg.dismiss();
	}
}
