/*
 * Downloads one image when run, then posts two tasks in order to the loader's handler. The first
 * hands the drawable to the callback through ImageDisplayTask, and the second caches it under its
 * URL as a SoftReference.
 */
package itop.mobile.xsimplenote.common;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
	final ImageLoader loader;
    private final String url;
    private final ImageLoader.ImageCallback callback;
 
    ImageLoadTask(ImageLoader loader, String url, ImageLoader.ImageCallback callback) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
    }
 
    @Override
    public void run() {
    		final Drawable drawable = ImageLoader.downloadDrawable(url);
    		loader.handler.post( new ImageDisplayTask(this, callback, drawable, url));
    		loader.handler.post(new Runnable() {
    			@Override
    			public void run() {
    				loader.cache.put(url, new SoftReference<Drawable>(drawable));
    			}
    		});
     }
}
