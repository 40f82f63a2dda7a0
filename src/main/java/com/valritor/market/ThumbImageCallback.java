package com.valritor.market;

import android.graphics.drawable.Drawable;

/**
 * Shows the loaded app logo on the detail screen if the logo view still waits for that address.
 */
class ThumbImageCallback implements ImageLoader.LoadCallback {
    final AppDetailActivity activity;

    ThumbImageCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Drawable drawable, String url) {
        // A load for an address the view no longer waits for is dropped, so a stale logo never
        // replaces the current one.
        if (drawable != null && url != null && url.equals(activity.thumbView.getTag())) {
            activity.thumbView.setImageDrawable(drawable);
        }
    }
}
