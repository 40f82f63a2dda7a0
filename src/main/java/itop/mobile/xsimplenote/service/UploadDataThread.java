/*
 * Uploads device info and then statistics on its own thread under the PostDataService class lock,
 * keeping uploadStatisticsEnabled false while it works.
 */
package itop.mobile.xsimplenote.service;

import android.util.DisplayMetrics;

import itop.mobile.xsimplenote.util.DeviceUtils;

import java.util.List;

/**
 * 使用独立的线程进行信息的提交操作
 */
class UploadDataThread extends Thread {
	final PostDataService service;

	private final DisplayMetrics metrics;

	private final List items;

	UploadDataThread(PostDataService sv, DisplayMetrics metrics, List items) {
		super();
		service = sv;
		this.metrics = metrics;
		this.items = items;
	}

	@Override
	public void run() {
		synchronized (PostDataService.class) {
			System.out.println("uploadDataThread： 进入线程....");
			PostDataService.uploadStatisticsEnabled = false;
			
			// 尝试进行发送数据
			DeviceUtils.uploadDeviceInfo(service, metrics);
			// Only a successful statistics upload sends message 0, which PostDataHandler handles
			// by clearing the local statistics; after a failed upload nothing is cleared.
			if (DeviceUtils.uploadStatistics(service, items, metrics)) {
				service.handler.sendEmptyMessage(0);
			}

			PostDataService.uploadStatisticsEnabled = true;
		}
	}
}
