/*
 * Takes a finished icon load and shows the drawable in the list row whose view is tagged with that
 * URL, also keeping it in the adapter's drawable cache.
 */
package com.valritor.market;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valritor.market.ImageLoader.LoadCallback;

class AdapterLoadCallback implements LoadCallback {
	final AppListAdapter adapter;

	AdapterLoadCallback(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded(Drawable drawable, String url) {
		Object lock = adapter.listView;
		if (lock == null) {
			return;
		}
		synchronized (lock) {
			// The list view is checked again inside the lock because it may have been cleared
			// after the first read.
			if (adapter.listView != null) {
				ImageView view = (ImageView)
						adapter.listView.findViewWithTag(url);
				if (view != null && drawable != null) {
					adapter.drawableCache.put(url, drawable);
					view.setImageDrawable(drawable);
				}
			}
		}

	}

}
