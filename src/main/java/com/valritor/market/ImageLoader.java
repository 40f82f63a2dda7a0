/*
 * Loads icon drawables by URL from three sources: a soft-reference memory cache, PNG files under
 * ICON_DIR on external storage, and HTTP on a 10-thread pool. loadIcon checks memory, reads disk
 * only when there is no network, and otherwise queues IconDownloadTask with an icon name.
 * loadIconAsync checks memory only and queues IconFetchTask, which never saves to disk. Both
 * return a cached drawable at once, or null, with the later result handed to the callback through
 * mainHandler.
 */
package com.valritor.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.valritor.service.NetWorkMonitor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class ImageLoader {
    public static final String STORAGE_ROOT = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final String APP_FOLDER = "EasyNote";

    public static final String ICON_FOLDER = "IconTemp";

    /**
     * Ends with a separator, so an icon path is ICON_DIR + name + ".png", for example
     * ".../EasyNote/IconTemp/42.png" for the name "42".
     */
    public static final String ICON_DIR = STORAGE_ROOT + "/" + ImageLoader.APP_FOLDER
            + "/" + ICON_FOLDER + "/";
    
    public static interface LoadCallback {
        void onLoaded(Drawable drawable, String url);
    }
    
    /**
     * At most 10 downloads run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Bound to the Looper of the thread that creates the ImageLoader; callbacks from pool threads
     * are posted here.
     */
    Handler mainHandler = new Handler();

    /**
     * Soft references let the garbage collector drop drawables under memory pressure, while the
     * URL key stays in the map.
     */
    HashMap<String, SoftReference<Drawable>> memoryCache 
    	= new HashMap<String, SoftReference<Drawable>>();

    /**
     * Only the referents are cleared; keys remain, so lookups find the key, get null from the
     * reference and fall through to a new load.
     */
    public void clearCache() {
		if (memoryCache != null) {
			for (SoftReference<Drawable> item : memoryCache.values()) {
				if (item != null)
					item.clear();
			}
		}
    }

    public Drawable loadIcon(final String url, final LoadCallback onLoadCallback,
            final String iconName, final Context context) {
        Drawable icon = null;
        // An empty URL or null context returns null without queuing any work.
        if (TextUtils.isEmpty(url) || context == null) {
            return icon;
        }

        if (memoryCache.containsKey(url)) {
            SoftReference<Drawable> softRef = memoryCache.get(url);
            icon = softRef.get();
            if (icon != null) {
                return icon;
            }
        }

        // without network, fall back to the icon saved on external storage
        if (!NetWorkMonitor.isNetworkAvailable(context)) {
            // The disk lookup goes by iconName, not by URL. A file found there is put back into
            // the memory cache under the URL.
            icon = loadIconFromDisk(iconName);
            if (icon != null) {
                memoryCache.put(url, new SoftReference<Drawable>(icon));
                return icon;
            }
        }

        // On this path the method always returns null; the drawable arrives later through the
        // callback.
        executor.submit(new IconDownloadTask(this, url, iconName, onLoadCallback));
        return icon;
    }
    
    private Drawable loadIconFromDisk(String iconName) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(iconName)) {
            // The .png extension is fixed whatever the image format is; saveIcon writes files
            // under the same name.
            String fileURL = ICON_DIR + iconName + ".png";
            File file = new File(fileURL);
            if (file.exists()) {
                try {
                    InputStream in = new FileInputStream(file);
                    Drawable loaded = Drawable.createFromStream(in, "imageSrc");
                    in.close();
                    drawable = loaded;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return drawable;
    }

    public Drawable loadIconAsync(final String url, final LoadCallback onLoadCallback) {
        Drawable icon = null;
        if (TextUtils.isEmpty(url)) {
            return icon;
        }

        if (memoryCache.containsKey(url)) {
            SoftReference<Drawable> softRef = memoryCache.get(url);
            icon = softRef.get();
            if (icon != null) {
                return icon;
            }
        }

        executor.submit(new IconFetchTask(this, url, onLoadCallback));
        return icon;
    }

    /**
     * Runs synchronously and returns null on an empty URL or a caught error. The whole response is
     * buffered so its content can be read twice: once to decode the drawable and once to save the
     * bytes.
     */
    public static Drawable downloadIcon(String url, String iconName) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL aURL = new URL(url);
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet request = null;
                try {
                    request = new HttpGet(aURL.toURI());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                HttpResponse response = httpclient.execute(request);
                HttpEntity entity = response.getEntity();
                BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
                InputStream inputStream = bufferedEntity.getContent();
                Drawable loaded = Drawable.createFromStream(inputStream, "imageSrc");
                // The bytes are written to disk only when an icon name is given; IconFetchTask
                // passes null.
                if (!TextUtils.isEmpty(iconName)) {
                    saveIcon(new BufferedInputStream(bufferedEntity.getContent()), iconName);
                }
                inputStream.close();
                request.abort();
                drawable = loaded;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Creates missing parent folders and overwrites any existing file of that name with the
     * stream's bytes in 1024-byte chunks. It closes both streams after a full copy; a null stream
     * or empty name does nothing.
     */
    public static void saveIcon(InputStream in, String iconName) {
        if (in == null || TextUtils.isEmpty(iconName)) {
            return;
        }
        FileOutputStream out = null;
        try {
            byte[] buffer = new byte[1024];
            int bytes = 0;
            String fileURL = ICON_DIR + iconName + ".png";
            File file = new File(fileURL);
            File temp = file.getParentFile();
            if (temp != null && !temp.exists()) {
                temp.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            bytes = in.read(buffer);
            while (bytes != -1) {
                out.write(buffer, 0, bytes);
                bytes = in.read(buffer);
            }
            in.close();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
