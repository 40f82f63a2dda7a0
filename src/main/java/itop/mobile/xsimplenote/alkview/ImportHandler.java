/*
 * Shows import progress and results for the import dialog on the handler's thread. A message with
 * what 0 opens a progress dialog that has no stop button. Any other what closes that dialog and
 * reads a CloudResponse from obj.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

import valritor.note.async.CloudResponse;
import valritor.note.view.AsyncProgressDialog;
import itop.mobile.xsimplenote.R;

class ImportHandler extends Handler {

	final ImportAccountDialog owner;
	
	ImportHandler(ImportAccountDialog importAccountDialog) {
		this.owner = importAccountDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 0) {
				owner.loadingPopup = new AsyncProgressDialog(owner.context);
				owner.loadingPopup.show();
				owner.loadingPopup.setTexts(
						owner.context.getString(R.string.clund_import_loading_str),
						owner.context.getString(R.string.cloud_import_title));
				owner.loadingPopup.setStopVisible(false);
			} else {
				if (owner.loadingPopup != null) {
					owner.loadingPopup.dismiss();
				}
				CloudResponse rsp = (CloudResponse) msg.obj;
				if (rsp != null) {
					// A result of 1 is success: the cloud file count is reported, the dialog
					// closes, and then a refresh broadcast goes out. A result other than 0 or 1
					// only closes the progress dialog.
					if (rsp.result == 1) {
						owner.showImportResult(true, rsp.cloudFileCount);
						owner.dismiss();
						owner.sendRefreshBroadcasts();
					} else if (rsp.result == 0) {
						// Flag 96 shows the failure dialog without a count, 97 to 99 share the
						// space-full toast, and 2 and 3 share one toast. Unlisted flags show
						// nothing, but the dialog still closes afterwards.
						switch (rsp.msgFlag) {
						case 96:
							owner.showImportResult(false, -1);
							break;
						case 97:
						case 98:
						case 99:
							owner.showToast(
									R.string.clund_space_full_str);
							break;
						case -99:
							owner.showToast(
									R.string.ej_service_error_toast);
							break;
						case 2:
							owner.showToast(
									R.string.toast_account_no_exist_str);
							break;
						case 3:
							owner.showToast(
									R.string.toast_account_no_exist_str);
						}
						owner.dismiss();
					}
				}
			}
		}
	}
}
