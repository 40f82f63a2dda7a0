/*
 * Downloads one icon on an ImageLoader pool thread and posts the result, even when null, to
 * mainHandler through IconFetchResult. Only a non-null icon is stored as a soft reference in
 * memoryCache.
 */
package com.valritor.market;

import android.graphics.drawable.Drawable;

import com.valritor.market.ImageLoader.LoadCallback;

import java.lang.ref.SoftReference;

class IconFetchTask implements Runnable {
	final ImageLoader imageLoader;
	private final String url;
	private final LoadCallback callback;

	IconFetchTask(ImageLoader imageLoader, String url,
			LoadCallback onLoadCallback) {
		this.imageLoader = imageLoader;
		this.url = url;
		this.callback = onLoadCallback;
	}

	@Override
	public void run() {
		// A null icon name makes downloadIcon skip saving the file to disk.
		Drawable icon = ImageLoader.downloadIcon(url, null);
		imageLoader.mainHandler.post(new IconFetchResult(this, callback, icon,
				url));
		if (icon != null) {
			imageLoader.memoryCache.put(url, new SoftReference<Drawable>(icon));
		}
	}
}
