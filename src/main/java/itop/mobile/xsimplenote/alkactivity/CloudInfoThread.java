/*
 * Fetches cloud information on a background thread and passes it to the account-info activity. run
 * builds a ValritorCloudUtils from the application context, sets its head, and posts the result of
 * onGetCloudInfo to the activity's handler as a Message's obj.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.os.Message;

import valritor.note.async.CloudHead;
import valritor.note.async.ValritorCloudUtils;

import itop.mobile.xsimplenote.ValritorApplication;

class CloudInfoThread extends Thread {

	final AlkAccountInfoActivity activity;

	private final CloudHead head;

	CloudInfoThread(AlkAccountInfoActivity activity, CloudHead head) {
		this.activity = activity;
		this.head = head;
	}

	public void run() {
		ValritorCloudUtils cloudUtils = new ValritorCloudUtils(ValritorApplication.getInstance()
				.getApplicationContext());
		if (cloudUtils != null) {
			cloudUtils.mHead = head;
			Message m = new Message();
			m.obj = cloudUtils.onGetCloudInfo();
			// If the activity's handler is null, the fetched result is discarded.
			if (activity.handler != null) {
				activity.handler.sendMessage(m);
			}
		}
	}
}
