/*
 * Turns import messages into UI. Message 0 opens a progress dialog with its stop control hidden;
 * any other message closes that dialog and reads a CloudResponse from msg.obj. A result of 1 shows
 * the success dialog with the file count, closes the chooser and sends refresh broadcasts. A
 * result of 0 maps msgFlag to a failure dialog or a toast, then closes the chooser.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

import valritor.note.async.CloudResponse;
import valritor.note.view.AsyncProgressDialog;

import itop.mobile.xsimplenote.R;

class ImportResultHandler extends Handler
{
	final CloudImportDialog dlg;

	ImportResultHandler(CloudImportDialog cloudimportdialog)
	{
		super();
		dlg = cloudimportdialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg == null)
		{
			return;
		}
		if (msg.what == 0)
		{
			dlg.progressDialog = new AsyncProgressDialog(dlg.context);
			dlg.progressDialog.show();
			dlg.progressDialog.setTexts(
					dlg.context.getString(R.string.clund_import_loading_str),
					dlg.context.getString(R.string.cloud_import_title));
			dlg.progressDialog.setStopVisible(false);
		} else
		{
			if (dlg.progressDialog != null)
			{
				dlg.progressDialog.dismiss();
			}

			CloudResponse response = (CloudResponse) msg.obj;
			if (response == null)
			{
				// A null response leaves the chooser open, and so does any result other than 0 or
				// 1.
				return;
			}

			if (response.result == 1)
			{
				dlg.showImportResult(true, response.cloudFileCount);
				dlg.dismiss();
				dlg.sendRefreshBroadcasts();
			} else if (response.result == 0)
			{
				switch (response.msgFlag)
				{
				case 96:
					dlg.showImportResult(false, -1);
					break;

				case 3:
					dlg.showToast(R.string.toast_account_no_exist_str);
					break;
				case 2: //account does not exist
					dlg.showToast(R.string.toast_account_no_exist_str);
					break;

				case 99:
				case 98:
				case 97:
					dlg.showToast(R.string.clund_space_full_str);
					break;
					
				case -99:
				    dlg.showToast(R.string.ej_service_error_toast);
				    break;
				}

				// Runs for every msgFlag, including flags with no case above, which close the
				// chooser without any message.
				dlg.dismiss();
			}
		}
	}
}
