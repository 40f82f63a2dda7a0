/*
 * Downloads one icon on whatever thread runs this task, then posts two tasks to the image loader's
 * main handler: one delivers the result to the callback, the other caches it.
 */
package com.valritor.market;

import android.graphics.drawable.Drawable;

import com.valritor.market.ImageLoader.LoadCallback;

import java.lang.ref.SoftReference;

class IconDownloadTask implements Runnable {
	final ImageLoader imageLoader;
	private final String url;
	private final String iconName;
	private final LoadCallback callback;

	IconDownloadTask(ImageLoader imageLoader, String url, String iconName,
			LoadCallback onLoadCallback) {
		this.imageLoader = imageLoader;
		this.url = url;
		this.iconName = iconName;
		this.callback = onLoadCallback;
	}

	@Override
	public void run() {
		final Drawable icon = ImageLoader.downloadIcon(url, iconName);
		imageLoader.mainHandler.post(new IconDownloadResult(this, callback,
				icon, url));
		// Posted after the result task, so the handler runs the callback before the icon enters
		// the memory cache.
		imageLoader.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				imageLoader.memoryCache.put(url, new SoftReference<Drawable>(icon));
			}
		});

	}
}
