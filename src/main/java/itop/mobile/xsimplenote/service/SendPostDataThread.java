/*
 * Creates the user record through DeviceUtils on its own thread. It holds the PostDataService
 * class lock, which UploadDataThread also takes, so the two submissions run one at a time.
 * createUserEnabled stays false while the work runs.
 */
package itop.mobile.xsimplenote.service;

import itop.mobile.xsimplenote.util.DeviceUtils;

/**
 * 使用独立的线程进行信息的提交操作
 */
class SendPostDataThread extends Thread {
	final PostDataService service;

	private final String key;

	private final String value;

	SendPostDataThread(PostDataService sv, String key, String value) {
		super();
		service = sv;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		synchronized (PostDataService.class) {
			PostDataService.createUserEnabled = false;
			
			DeviceUtils.createUser(service, key, value);
			
			PostDataService.createUserEnabled = true;
		}
	}
}
