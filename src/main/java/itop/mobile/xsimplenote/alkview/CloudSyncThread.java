/*
 * A background worker that requests a cloud space update. When the result code is 1, it copies the
 * used and total space sizes into the shared account settings, saves them to preferences and shows
 * a success toast. A null response or any other code changes nothing.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.async.CloudResponse;
import valritor.note.async.CloudSyncHelper;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;

class CloudSyncThread extends Thread {
    final AlkBehindView view;

    CloudSyncThread(AlkBehindView view) {
        this.view = view;
    }

    @Override
	public void run() {
        // Locking the AlkMainView class object means this work runs one thread at a time with any
        // other code that synchronizes on the same class.
        synchronized (AlkMainView.class) {
            CloudResponse response = CloudSyncHelper.startDilatSpace();
            if (response != null && response.result == 1) {
                AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
                accountInfo.cloudSpaceSize = response.usedSpaceSize;
                accountInfo.totalSpaceSize = response.totalSpaceSize;
                ValritorApplication.getInstance().setSettingsHolder(accountInfo);
                accountInfo.saveToPrefs(this.view.context);
                // The toast is posted to refreshHandler rather than shown directly from this
                // worker thread.
                this.view.refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(view.context.getString(R.string.cloud_diate_success_lable), view.context);
                    }
                });
            }
        }
    }
}
