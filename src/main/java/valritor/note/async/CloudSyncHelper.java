/*
 * Starts cloud operations by putting a fresh header on one shared ValritorCloudUtils instance and
 * then calling it. Each method builds a CloudHead with the device id and the account's registId
 * and stores it in mHead before making the call. The header must be set first, and each call
 * replaces the previous one.
 */
package valritor.note.async;

import android.content.Context;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.DeviceUtils;

/**
 * 描述：云笔记同步处理类
 */
public class CloudSyncHelper {

    /**
     * Created once, when the class loads, from the application context, and shared by both
     * methods.
     */
    private static ValritorCloudUtils cloudUtils = new ValritorCloudUtils(ValritorApplication.getInstance().getApplicationContext());
    public static boolean syncEnabled = false;
        public static CloudResponse startCloud(Context context) {
            if (null == context) {
                return null;
            }
            AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
            CloudHead head = new CloudHead();
            head.equipId = DeviceUtils.getUserId(context);
            head.userId = accountInfo.registId;
            cloudUtils.mHead = head;
            CloudResponse response = cloudUtils.onStartCloud();
            return response;
        }

    public static CloudResponse startDilatSpace() {
        AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
        CloudHead head = new CloudHead();
        head.equipId = DeviceUtils.getUserId(ValritorApplication.getInstance().getApplicationContext());
        head.userId = accountInfo.registId;
        cloudUtils.mHead = head;
        return cloudUtils.onDilatSpace();
    }


}
