/*
 * Loads images asynchronously. The cache is checked first, and a miss submits an ImageLoadTask to
 * a fixed pool of threads and returns null, so the image later reaches the caller through
 * ImageCallback. downloadDrawable is a static, blocking fetch and decode over HTTP that returns
 * null on any failure it catches.
 */
package itop.mobile.xsimplenote.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import itop.mobile.xsimplenote.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片异步下载类
 */
public class ImageLoader {
     /**
      * Soft references let the garbage collector reclaim cached drawables under memory pressure; a
      * cleared entry stays in the map with a null referent.
      */
     HashMap<String, SoftReference<Drawable>> cache;
	 Handler handler;
     private ExecutorService executor;
     
     public interface ImageCallback {
         public void onImageLoaded(Drawable drawable, String imageUrl);
     }
 
     public ImageLoader() {
    	 // At most 15 downloads run at once; further submissions wait in the pool's queue.
    	 executor = Executors.newFixedThreadPool(15);
    	 // Created on the constructing thread, so that thread needs a Looper and is the one the
    	 // Handler posts to.
    	 handler = new Handler();
    	 cache = new HashMap<String, SoftReference<Drawable>>();
     }
     
     
     /**
      * 获取指定URl地址的图片资源，如果内存中有，直接返回，如果没有则使用后台线程进行下载该资源
      * @param imageUrl 图片资源URL地址
      * @param callback 获取图片资源后的回调类
      * @return Drawable
      */
     public Drawable loadImage(String imageUrl, ImageCallback callback) {
         // The presence check uses StringUtils.toSafeString(imageUrl), while the lookup on the
         // next line uses imageUrl itself.
         if (cache.containsKey(StringUtils.toSafeString(imageUrl))) {
        	 Drawable d = cache.get(imageUrl).get();
        	 // A null here means the soft reference was cleared, so control falls through to a
        	 // fresh download.
        	 if (null != d)
        		 return d;
         }
         // The call returns null at once, and the caller gets the drawable only through the
         // callback.
         executor.submit(new ImageLoadTask(this, imageUrl, callback));
         return null;
     }
    
     /**
      * Blocks the calling thread while it downloads. It returns null for an empty URL, a malformed
      * URL or an IOException.
      */
     public static Drawable downloadDrawable(String imageUrl){
     	if(StringUtils.isEmpty((CharSequence) imageUrl))
     		return null;
     	try{
     		URL url = new URL(imageUrl);
     		URI uri = null;
     		HttpGet httpRequest = null; 
     		try {
     			uri = url.toURI();
     			httpRequest = new HttpGet(uri);
     		} catch (URISyntaxException e) {
     			e.printStackTrace();
     		}
     		HttpClient httpclient = new DefaultHttpClient();
    		HttpResponse response = httpclient.execute(httpRequest);
    		HttpEntity entity = response.getEntity();
    		// The whole response body is buffered in memory before decoding, so the network stream
    		// is fully read before createFromStream runs.
    		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);     
    		InputStream is = bufHttpEntity.getContent();     
    		Drawable d = Drawable.createFromStream(is, "imageSrc");
    		is.close();
    		httpRequest.abort();
    		return d;
     	} catch (MalformedURLException e) {
     		e.printStackTrace();
     	} catch (IOException e) {
     		e.printStackTrace();
     	}
     	return null;
     }
 
     
}
