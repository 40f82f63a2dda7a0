/*
 * Sends a feedback subject and content through the application's ApiClient on this worker thread,
 * then hands a successful reply to AppUtils.checkUpdateFromInfo. The request depends on whether a
 * user id is stored. Without one, it carries only the package name, subject and content, plus a
 * register request built from the device, and any user id that comes back is saved. With one, it
 * also carries that user id, the channel code, the version name, the account name and register id,
 * and the IMSI.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.FeedBackRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

class FeedBackSubmitThread extends Thread{
    final AlkSettingFeedBackActivity activity;
	private final String subject;
	private final String content;

    FeedBackSubmitThread(AlkSettingFeedBackActivity activity,String subject, String content) {
        this.activity = activity;
        this.subject = subject;
        this.content = content;
    }

    @Override
	public void run(){
		// Only a failed lookup of the app's own package is caught; it is printed and nothing is
		// sent.
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			if (packageInfo != null) {
				ApiClient apiClient = ValritorApplication.getInstance()
						.getPostServer();
				// With no ApiClient available, the thread ends without sending anything.
				if (apiClient != null) {
                    String userId = DeviceUtils.getUserId(activity);
					if (TextUtils.isEmpty(userId)) {

						FeedBackRequest request = new FeedBackRequest();
						request.pkgName2 = packageInfo.packageName;
						request.email = this.subject;
						request.content = this.content;
						UserInfoResponse response = apiClient.sendFeedback(
								request, DeviceUtils.buildRegisterRequest(
                                activity));

						// A successCode of 1 is the only reply treated as success; a null reply or
						// any other code leaves stored data untouched.
						if ((response != null)
								&& (response.successCode == 1)) {

							// Once the returned id is saved, later submissions take the else
							// branch below, which carries the fuller request.
							if (!TextUtils.isEmpty(response.userId)) {
								DeviceUtils.saveUserId(response.userId,
                                    activity);
							}

							AppUtils.checkUpdateFromInfo(response,
									activity.getApplicationContext());
						}

					} else {

						FeedBackRequest request = new FeedBackRequest();
						request.pkgName2 = packageInfo.packageName;
						request.email = this.subject;
						request.content = this.content;
						request.userId = userId;
						request.curChannelCode = AppUtils.getChannelCode();
						request.curVersion = packageInfo.versionName;

						AccountInfo accountInfo = new AccountInfo()
								.loadFromPrefs(activity);

						if (accountInfo != null) {
							request.userCode = accountInfo.accountName;

                            request.registId = accountInfo.registId;
						}

						request.imsi = DeviceInfoUtil.getImsi(activity);

						UserInfoResponse response = apiClient.sendFeedback(
								request, null);

						if ((response != null)
								&& (response.successCode == 1)) {

							AppUtils.checkUpdateFromInfo(response,
									activity.getApplicationContext());
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
