/*
 * When run, passes its stored drawable, which may be null, and URL to a LoadCallback, so posting
 * it to a Handler moves the onLoaded call onto that handler's thread.
 */
package com.valritor.market;

import android.graphics.drawable.Drawable;

import com.valritor.market.ImageLoader.LoadCallback;

class IconDownloadResult implements Runnable {
	final IconDownloadTask owner;
	private final LoadCallback callback;
	private final Drawable drawable;
	private final String url;

	IconDownloadResult(IconDownloadTask owner, LoadCallback callback,
			Drawable drawable, String url) {
		this.owner = owner;
		this.callback = callback;
		this.drawable = drawable;
		this.url = url;
	}

	@Override
	public void run() {
		callback.onLoaded(drawable, url);
	}
}
