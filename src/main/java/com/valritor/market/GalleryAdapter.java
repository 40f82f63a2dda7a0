/*
 * Feeds a Gallery with one ImageView per image URL, reusing item views through a ViewHolder tag
 * and keeping fetched drawables in a map keyed by URL. getView tags each ImageView with its URL
 * before loading, so GalleryImageCallback can later find that view inside the gallery and fill
 * both the view and the map. Async results only land when the adapter was built with a Gallery,
 * because the callback returns early on a null gallery.
 */
package com.valritor.market;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends BaseAdapter {
	private List<String> imageUrls = null;
	private Context context = null;
	/**
	 * Created lazily in getView before any load starts; package-visible because
	 * GalleryImageCallback writes into it.
	 */
	Map<String, Drawable> drawableCache = null;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * Shared across getView calls and overwritten on each one.
	 */
	private ViewHolder currentHolder = null;
	Gallery gallery = null;

	public GalleryAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}
	
	public GalleryAdapter(Context context, List<String> imageUrls, Gallery gallery) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		if (imageUrls == null || imageUrls.isEmpty()) {
			return 0;
		}
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		if (imageUrls == null || imageUrls.isEmpty()) {
			return null;
		}
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (context == null || imageUrls == null || imageUrls.isEmpty()) {
			return null;
		}
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					AppResources.Layouts.galleryItem, null);
			currentHolder = new ViewHolder();
			currentHolder.imageView = (ImageView) convertView
					.findViewById(AppResources.Ids.galleryImage);
			currentHolder.imageView.setBackgroundResource(0);
			convertView.setTag(currentHolder);
		} else {
			currentHolder = (ViewHolder) convertView.getTag();
		}

		final String imageUrl = imageUrls.get(position);
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}

		currentHolder.imageView.setTag(imageUrl);// 在没有获取到drawable之前，把imageUrl设为图片控件的tag，
		// 一旦drawable获取到，就据此找对应的ImageView；
		if (drawableCache == null) {
			drawableCache = new HashMap<String, Drawable>(imageUrls.size());
		}
		if (drawableCache.containsKey(imageUrl)) {
			Drawable imageDrawable = drawableCache.get(imageUrl);
			if (imageDrawable != null) {
				currentHolder.imageView.setImageDrawable(imageDrawable);
			}
		} else {
			final Drawable imageDrawable = imageLoader.loadIconAsync(imageUrl,
					new GalleryImageCallback(this));
			// A null return shows the default image; the callback may replace it later by looking
			// up the view tagged with this URL.
			if (imageDrawable == null) {
				currentHolder.imageView
						.setImageResource(AppResources.Drawables.defaultImage);
			} else {
				drawableCache.put(imageUrl, imageDrawable);
				currentHolder.imageView.setImageDrawable(imageDrawable);
			}
		}

		// Fixed 160x283 dp item size; at density 2.0 this gives 320x566 px.
		int w = MarketUtils.dpToPx(context, 160);
		int h = MarketUtils.dpToPx(context, 283);

		Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(w, h);
		currentHolder.imageView.setLayoutParams(layoutParams);

		BitmapDrawable drawable = (BitmapDrawable) currentHolder.imageView
				.getDrawable();
		if (drawable == null) {

		} else {
			// Anti-aliasing smooths the bitmap when it is scaled to the fixed item size.
			drawable.setAntiAlias(true);
		}

		return convertView;
	}
	
	/**
	 * Drops cached drawables so the next getView for each URL calls the loader again.
	 */
	public void clearDrawableCache() {
		if (drawableCache != null) {
			drawableCache.clear();
		}
	}

	static class ViewHolder {
		ImageView imageView = null;
	}
}
