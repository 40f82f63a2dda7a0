/*
 * Fetches the first page of up to eight apps off the main thread, saves the full result, trims it
 * to eight, and starts one icon load per app. It then runs a Looper until ShowDataImageCallback
 * has counted every icon and quits it, and finally posts the trimmed list to the handler under the
 * bundle key "data".
 */
package com.valritor.market;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valritor.service.AppDetailFetcher;
import com.valritor.service.BasicSearchModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ShowDataThread extends Thread {
	private final Handler handler;

	ShowDataThread(final Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Serializes runs, since all of them share MarketUtils.cachedDrawables and
		// loadedImageCount.
		synchronized (MainActivity.class) {
			MarketUtils.cachedDrawables = new Drawable[8];// 默认最多显示8个item
			final List<AppData> resultList = new ArrayList<AppData>();
			AppDetailFetcher appService = new AppDetailFetcher();
			BasicSearchModel model = new BasicSearchModel();
			model.setIsPaging(true);
			model.setFirstResult(0);
			model.setMaxResults(8);// 默认最多显示8个item
			System.out.println("getShowData2 = " + resultList.size());
			List<AppData> list = appService.searchApps(model, null);
			System.out.println("getShowData3 = " + (null == list ? 0 : list.size()));
			if (list == null || list.isEmpty()) {
			} else {
				if (resultList != null) {
					resultList.clear();
				}
				resultList.addAll(list);
				// The untrimmed list is persisted, so the saved file may hold more than eight
				// apps.
				MarketUtils.addAppListToCancel(list);
				while (resultList.size() > 8) {
					System.out.println("getShowData00 = " + resultList.size());
					resultList.remove(resultList.size() - 1);// 返回的data超过8个时，只取前8个数据
				}
			}
			// Gives this worker thread the Looper that Looper.loop() below runs.
			Looper.prepare();
			final ImageLoader imageLoader = new ImageLoader();
			System.out.println("getShowData begin");
			for (int i = 0; i < resultList.size(); i++) {
				System.out.println("getShowData7"
						+ " imageDrawable url = "
						+ MarketUtils.cancelAppList.get(i).thumbImg);
				imageLoader.loadIconAsync(
						MarketUtils.cancelAppList.get(i).thumbImg,
						new ShowDataImageCallback(this, resultList));
			}
			// 所有图片加载完成后，回调会退出此消息循环；没有要加载的图片时不进入循环
			if (!resultList.isEmpty()) {
				Looper.loop();
			}
			System.out.println("getShowData end");
			if (handler != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",
						(Serializable) resultList);
				// obtainMessage() leaves what at 0, the code MainHandler treats as the end of
				// loading.
				Message message = handler.obtainMessage();
				message.setData(bundle);
				message.sendToTarget();
			}
		}
	}
}
