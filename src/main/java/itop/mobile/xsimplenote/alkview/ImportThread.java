/*
 * Fetches the import result for an account on a background thread and posts it to the import
 * dialog's handler. The given CloudHead is set on a fresh cloud utility before the fetch.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Message;

import valritor.note.async.CloudHead;
import valritor.note.async.ValritorCloudUtils;

import itop.mobile.xsimplenote.ValritorApplication;

class ImportThread extends Thread {
	private final String password;
	private final String account;
	private final CloudHead head;
	final ImportAccountDialog owner;

	ImportThread(ImportAccountDialog importAccountDialog, CloudHead head,
			String account, String password) {
		super();
		this.owner = importAccountDialog;
		this.head = head;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run() {

		ValritorCloudUtils utils = new ValritorCloudUtils(
				ValritorApplication.getInstance().getApplicationContext());
		if (utils != null) {
			utils.mHead = head;
			Message msg = new Message();
			// ImportHandler treats what 1 as a result: it closes the progress dialog and reads obj
			// as a CloudResponse.
			msg.what = 1;
			msg.obj = utils.onImportNoteInfo(account, password);
			// If the dialog has no handler, the fetched result is dropped.
			if (owner.handler != null) {
				owner.handler.sendMessage(msg);
			}
		}
	}
}
