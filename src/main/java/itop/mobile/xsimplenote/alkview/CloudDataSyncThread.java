/*
 * Background thread that asks the cloud helper for space figures. Only on result 1 does it copy
 * the used and total sizes into the shared account settings, save them to preferences and show a
 * success toast. A null or failed response changes nothing.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.async.CloudResponse;
import valritor.note.async.CloudSyncHelper;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;

/**
 * Updates the account's cloud space sizes from the server.
 *
 */
class CloudDataSyncThread extends Thread {

	final AlkMainView mainView;

	CloudDataSyncThread(AlkMainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void run() {
		// Locks the same AlkMainView.class monitor as NoteListLoadThread, so a space update and a
		// page load never run at the same time.
		synchronized (AlkMainView.class) {
			CloudResponse cloudData = CloudSyncHelper.startDilatSpace();
			if (cloudData != null && cloudData.result == 1) {
				AccountInfo accountInfo = ValritorApplication.getInstance()
						.getSettingsHolder();
				accountInfo.cloudSpaceSize = cloudData.usedSpaceSize;
				accountInfo.totalSpaceSize = cloudData.totalSpaceSize;
				ValritorApplication.getInstance().setSettingsHolder(accountInfo);
				accountInfo.saveToPrefs(mainView.context);
				// The toast is posted through refreshHandler because this code runs off the UI
				// thread.
				mainView.refreshHandler.post(new Runnable() {
					@Override
					public void run() {
						AppUtils.showToast(
								mainView.context.getString(R.string.cloud_diate_success_lable),
								mainView.context);
					}
				});
			}
		}
	}
}
