/*
 * Receives the result of a cloud account query on the main thread. On success it copies the cloud
 * note count, used space and total space into the shared AccountInfo, saves that to preferences
 * and asks AlkAccountInfoActivity to redraw its account display.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.os.Handler;
import android.os.Message;

import valritor.note.async.CloudResponse;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;

class AlkAccountInfoHandler extends Handler {

    public void handleMessage(Message message) {
        if (message != null) {
            // message.obj must hold a CloudResponse for this cast; a null obj is ignored by the
            // check below.
            CloudResponse cloudresponse = (CloudResponse) message.obj;
            if (cloudresponse != null) {
                // Only result 1 counts as success; any other value leaves the stored account
                // figures untouched and nothing is redrawn.
                if (cloudresponse.result == 1) {
                    AccountInfo accountinfo = ValritorApplication.getInstance().getSettingsHolder();
                    accountinfo.cloudNoteCount = cloudresponse.cloudFileCount;
                    accountinfo.cloudSpaceSize = cloudresponse.usedSpaceSize;
                    accountinfo.totalSpaceSize = cloudresponse.totalSpaceSize;
                    ValritorApplication.getInstance().setSettingsHolder(accountinfo);
                    // Saved before refreshAccountInfo runs, so the redraw reads values that are
                    // already written back.
                    accountinfo.saveToPrefs(activity.getApplicationContext());
                    activity.refreshAccountInfo();
                } else {
                    int result = cloudresponse.result;
                }
            }
        }
    }

    AlkAccountInfoHandler(AlkAccountInfoActivity alkaccountinfoactivity) {
        super();
        activity = alkaccountinfoactivity;
    }

    final AlkAccountInfoActivity activity;
}
