/*
 * Fetches push details for one push id on a background thread and, only when both the server
 * client and its answer exist, opens PushMessageActivity with that answer as the "push_param"
 * extra.
 */
package itop.mobile.xsimplenote.service;

import android.content.Intent;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.PushMessageActivity;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.PushInfo;

/**
 * 进行PUSH消息的回调
 */
class PushMessageThread extends Thread {
	final PostDataService service;

	private final String pushId;

	PushMessageThread(PostDataService sv, String id) {
		super();
		service = sv;
		pushId = id;
	}

	@Override
	public void run() {
		ApiClient postServer = 
		ValritorApplication.getInstance().getPostServer();
		if (postServer == null) {
			return;
		}
		
		// 获取当前的账号信息
		PushInfo accountInfo = postServer.getAccountInfo(pushId);
		if (accountInfo != null) {
			Intent infoIntent = new Intent(service, PushMessageActivity.class);
			// An activity started from a service context needs its own task.
			infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			infoIntent.putExtra("push_param", accountInfo);
			service.startActivity(infoIntent);
		}
	}
}
