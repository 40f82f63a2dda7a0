package com.valritor.market;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.util.List;

/**
 * Stores each loaded icon at the slot of its matching URL and ends the loader thread's loop once
 * every slot has counted in.
 */
class ShowDataImageCallback implements ImageLoader.LoadCallback {
	final ShowDataThread loader;
	private final List resultList;

	ShowDataImageCallback(final ShowDataThread loader,
			final List resultList) {
		this.loader = loader;
		this.resultList = resultList;
	}

	@Override
	public void onLoaded(final Drawable imageDrawable, final String imageUrl) {
		System.out.println("getShowData8" + " imageDrawable = "
				+ imageDrawable);
		// Each load fills the first slot of its URL that is still empty, so apps that share an icon
		// URL each get the icon.
		for (int i = 0; i < resultList.size(); i++) {
			if (((AppData) resultList.get(i)).thumbImg
					.equals(imageUrl) && MarketUtils.cachedDrawables[i] == null) {
				MarketUtils.cachedDrawables[i] = imageDrawable;
				MarketUtils.loadedImageCount += 1;
				break;
			}
		}
		if (MarketUtils.loadedImageCount >= resultList.size()) {
			Looper.myLooper().quit();
		}
	}
}
