/*
 * Runs on the thread that created ClearDataDialog and finishes a clearing run. For message 1 it
 * dismisses the progress dialog and toasts the text ClearDataThread built. If the app data
 * directory no longer exists, it also shows StorageDialog2 and a no-storage toast. Other message
 * codes are ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;

class ClearDataHandler extends Handler {
	final ClearDataDialog dialog;

	ClearDataHandler(ClearDataDialog dialog) {
		this.dialog = dialog;
	}

	@Override 
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	     case 1:
	    	dialog.progressDialog.dismiss();
	        AppUtils.showToast((String) msg.obj, dialog.context);
	        if (!new File(FileStorage.getAppDataPath()).exists()) {
	    	 	StorageDialog2 noStgDialog = new StorageDialog2(
	    	 			dialog.context, R.style.NoTitleDlg);
	    	 	noStgDialog.show();
	    	 	AppUtils.showToast(dialog.context.getString(R.string.alk_no_storage), dialog.context);
	        }
	        break;
	    }
	}
}
