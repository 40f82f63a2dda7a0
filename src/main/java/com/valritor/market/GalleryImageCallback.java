/*
 * Delivers an asynchronously loaded drawable to the gallery view tagged with its URL and caches it
 * in the adapter's map.
 */
package com.valritor.market;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class GalleryImageCallback implements ImageLoader.LoadCallback {
	final GalleryAdapter adapter;

	GalleryImageCallback(final GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded(final Drawable imageDrawable, final String imageUrl) {
		// Locks on the gallery itself, so a null gallery is checked before locking.
		if (adapter.gallery == null) {
			return;
		}
		synchronized (adapter.gallery) {
			if (adapter.gallery == null) {
				return;
			}
			ImageView imageView = (ImageView) adapter.gallery
					.findViewWithTag(imageUrl);
			// If the view has scrolled away or loading failed, nothing is cached, so the next
			// getView for that URL loads it again.
			if (imageView == null || imageDrawable == null) {
				return;
			}
			adapter.drawableCache.put(imageUrl, imageDrawable);
			imageView.setImageDrawable(imageDrawable);
		}
	}
}
