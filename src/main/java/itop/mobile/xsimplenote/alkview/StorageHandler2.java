/*
 * Finishes a data move once the copy thread sends message 1, running on the thread that owns the
 * dialog's handler; other message codes are ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class StorageHandler2 extends Handler {
	final StorageDialog2 owner;

	StorageHandler2(StorageDialog2 storageDialog2) {
		owner = storageDialog2;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// This relies on confirmSelection having set selectedInfo and progressDialog before it
			// started the copy thread.
			if (owner.listener != null) {
				owner.listener.onSelected(owner.selectedInfo.sdcardPath);
			}
			AppUtils.showToast(owner.context.getString(R.string.ej_data_transfer_success), owner.context);
			owner.progressDialog.dismiss();
			break;

		default:
			break;
		}
	}
}
