/*
 * A Runnable that hands an already loaded drawable and its URL to an ImageLoader.ImageCallback.
 * run does nothing else, so the callback fires on whatever thread runs this task.
 */
package itop.mobile.xsimplenote.common;

import android.graphics.drawable.Drawable;

class ImageDisplayTask implements Runnable {
	final ImageLoadTask loadTask;
	private final ImageLoader.ImageCallback callback;
	private final Drawable drawable;
    private final String url;
 
    ImageDisplayTask(ImageLoadTask loadTask, ImageLoader.ImageCallback callback, Drawable drawable, String url) {
        this.loadTask = loadTask;
        this.callback = callback;
        this.drawable = drawable;
        this.url = url;
    }
 
    @Override
    public void run() {
            callback.onImageLoaded(drawable, url);
    }
}
