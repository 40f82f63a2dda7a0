/*
 * Runs one cloud note import off the caller's thread. It builds the cloud utility from the
 * application context, attaches the request header and blocks in onImportNoteInfo with the given
 * credentials. It then posts the returned response as message 1 to the dialog's handler.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Message;

import valritor.note.async.CloudHead;
import valritor.note.async.ValritorCloudUtils;

import itop.mobile.xsimplenote.ValritorApplication;

class CloudImportThread extends Thread
{
	final CloudImportDialog dlg;
	private final String password;
	private final String username;
	private final CloudHead head;

	/**
	 * Argument order matters: s is the user name and s1 the password.
	 */
	CloudImportThread(CloudImportDialog cloudimportdialog, CloudHead cloudhead, String s, String s1)
	{
		super();
		dlg = cloudimportdialog;
		head = cloudhead;
		username = s;
		password = s1;
	}

	@Override
	public void run() {

		ValritorCloudUtils utils = new ValritorCloudUtils(ValritorApplication.getInstance().getApplicationContext());
		if (utils != null) {
			utils.mHead = head;
			final Message msg = new Message();
			msg.what = 1;
			msg.obj = utils.onImportNoteInfo(username, password);
			// If the dialog has no handler, the result is dropped and no UI reports it.
			if (dlg.handler != null) {
				dlg.handler.sendMessage(msg);
			}
		}
	}
}
