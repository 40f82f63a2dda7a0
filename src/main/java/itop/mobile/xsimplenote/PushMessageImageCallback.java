/*
 * Receives images loaded by ImageLoader for the push message screen. Each image goes into the
 * ImageView inside activity.container whose tag equals the image URL.
 */
package itop.mobile.xsimplenote;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import itop.mobile.xsimplenote.common.ImageLoader;

class PushMessageImageCallback implements ImageLoader.ImageCallback {
    final PushMessageActivity activity;

    PushMessageImageCallback(PushMessageActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        synchronized (activity.container) {
            if (activity.container != null) {
                ImageView imageView = (ImageView) activity.container.findViewWithTag(imageUrl);
                // A missing view for that tag or a null drawable is skipped, leaving the view as
                // it was.
                if (imageView != null && imageDrawable != null) {
                    imageView.setImageDrawable(imageDrawable);
                }

            }
        }

    }
}
