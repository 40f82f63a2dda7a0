/*
 * Finishes a storage move on the dialog's thread. Message 1 passes the selected card's path to the
 * listener if one is set, shows the transfer-success toast and closes the dialog. Other codes are
 * ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class StorageHandler extends Handler {
    final StorageDialog dialog;

    StorageHandler(StorageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 数据迁移成功
                if (this.dialog.pathListener != null) {
                    // selectedSdcard is read without a null check, so it must be set before
                    // message 1 is sent.
                    this.dialog.pathListener.onPathSelected(this.dialog.selectedSdcard.sdcardPath);
                }
                AppUtils.showToast(this.dialog.context.getString(R.string.ej_data_transfer_success), this.dialog.context);
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
