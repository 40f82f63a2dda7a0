/*
 * Shows a list of AppData entries as rows with an icon, name, short description and rating, and
 * downloads and installs an APK when a row's download button is tapped. Icons come first from
 * drawableCache, then from ImageLoader.loadIcon, which returns a drawable at once from memory or
 * disk or returns null and fetches in the background. A tap goes through ItemClickListener, which
 * sets selectedData and calls downloadAppById; that gets a URL from AppDetailFetcher and runs
 * downloadApk on a new thread through DownloadTask. The download thread sends DownloadHandler code
 * 2, which builds the notification, before any code 1 progress message, because the handler
 * updates the notification, notificationManager, selectedData and downloadPath fields of this
 * adapter.
 */
package com.valritor.market;

import itop.mobile.xsimplenote.util.DateUtils;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.valritor.service.AppDetailFetcher;
import com.valritor.service.NetWorkMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter
{
    Context context = null;
    private List<AppData> appList = null;
    View listView = null;
    private ImageLoader imageLoader = new ImageLoader();
    /**
     * Keyed by thumbImg URL and holding strong references, unlike ImageLoader's soft ones. It is
     * created on the first bound row and emptied by clearCache. Only non-null drawables are put
     * in.
     */
    Map<String, Drawable> drawableCache = null;

    public AppListAdapter(Context context, List<AppData> appList, View listview)
    {
        this.context = context;
        this.appList = appList;
        this.listView = listview;
    }

    @Override
    public int getCount()
    {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return appList == null ? null : appList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids shift when the list changes.
        return appList == null ? 0 : position;
    }

    /**
     * One holder shared by all getView calls; it points at the holder of whichever row is being
     * bound right now.
     */
    private ViewHolder holder = null;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        
        // An empty list, a position past the end or a null entry gives a null view instead of a
        // row.
        if (appList == null || appList.isEmpty())
        {
            return null;
        }
        else
        {
            if (position >= appList.size())
            {
                return null;
            }
            
            // A new row is inflated only when there is no recycled view. The holder is stored as
            // the view's tag, so a recycled row reuses its looked-up children.
            if (convertView == null)
            {
                view = LinearLayout.inflate(context, AppResources.layout.app_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(AppResources.id.app_icon);
                holder.name = (TextView) view.findViewById(AppResources.id.app_name);
                holder.downloadButton = (ImageView) view.findViewById(AppResources.id.download_button);
                holder.description = (TextView) view.findViewById(AppResources.id.app_description);
                holder.ratingBar = (RatingBar) view.findViewById(AppResources.id.app_rating);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }
            
            AppData entry = appList.get(position);
            if (entry == null)
            {
                return null;
            }
            
            if (drawableCache == null)
            {
                // Initial capacity is the list size at the moment the first row is bound.
                drawableCache = new HashMap<String, Drawable>(appList.size());
            }
            
            if (!TextUtils.isEmpty(entry.thumbImg))
            {
                if (drawableCache.containsKey(entry.thumbImg))
                {
                    Drawable drawableIcon = drawableCache.get(entry.thumbImg);
                    if (drawableIcon != null)
                    {
                        holder.icon.setImageDrawable(drawableIcon);
                    }
                }
                else
                {
                    holder.icon.setTag(entry.thumbImg);
                    // productId, as a string, is the name ImageLoader uses for the icon file, for
                    // example product 42 maps to ICON_DIR + "42.png".
                    Drawable drawableIcon = imageLoader.loadIcon(entry.thumbImg, new AdapterLoadCallback(this), entry.productId
                    		+ "", context);
                    // Null means the URL is empty or a background load was queued. The default
                    // icon fills the slot until then, and nothing is cached here.
                    if (drawableIcon == null)
                    {
                        holder.icon.setImageResource(AppResources.drawable.default_app_icon);
                    }
                    else
                    {
                        drawableCache.put(entry.thumbImg, drawableIcon);
                        holder.icon.setImageDrawable(drawableIcon);
                    }
                }
            }
            else
            {
                holder.icon.setImageResource(AppResources.drawable.default_app_icon);
            }
            
            // When the name or description is empty, the text set for an earlier entry on a
            // recycled row stays visible.
            if (!TextUtils.isEmpty(entry.productName))
            {
                holder.name.setText(entry.productName);
            }
            
            if (!TextUtils.isEmpty(entry.simpleDescrip))
            {
                holder.description.setText(entry.simpleDescrip);
            }
            
            holder.ratingBar.setRating(entry.score);
            
            // A new listener on every bind ties the button to this row's entry, not to whichever
            // entry first used the recycled view.
            holder.downloadButton.setOnClickListener(new ItemClickListener(this, entry));
        }
        return view;
    }

    /**
     * Called on the click thread. Without a network it shows a toast and returns. Otherwise the
     * URL is fetched on this same thread before the download thread starts.
     */
    void downloadAppById(long productId)
    {
        if (!NetWorkMonitor.isNetworkAvailable(context))
        {
            MarketUtils.showToast(context.getString(AppResources.string.network_unavailable), context);
            return;
        }
        startDownloadThread(new AppDetailFetcher().getDownloadUrl(productId));
    }

    // download
    boolean downloading = false;
    /**
     * Set by ItemClickListener before each download. downloadApk uses its productName as the file
     * name and DownloadHandler uses it as the notification title.
     */
    AppData selectedData;
    NotificationManager notificationManager;
    /**
     * Both this field and notificationManager are created by showDownloadNotification on message 2
     * and then changed in place by DownloadHandler.
     */
    Notification notification;
    private static final int NOTIFICATION_ID = 1021;
    /**
     * Written by the download thread, read by DownloadHandler when progress reaches 100 to build
     * the install intent.
     */
    String downloadPath;
    /**
     * Created with no Looper given, so it runs on the Looper of the thread that constructs the
     * adapter; messages from the download thread are handled there.
     */
    private Handler handler = new DownloadHandler(this);
    
    public class ViewHolder
    {
        public ImageView icon = null;
        public TextView name = null;
        public ImageView downloadButton = null;
        public TextView description = null;
        public RatingBar ratingBar = null;
    }
    
    /**
     * ImageLoader keeps its keys after clearing, so later loads see the entries as empty and fetch
     * again.
     */
    public void clearCache()
    {
        if (drawableCache != null)
        {
            drawableCache.clear();
        }
        imageLoader.clearCache();
    }

    /**
     * An empty URL does nothing. The downloading flag goes true here and is set false at the end
     * of downloadApk.
     */
    private void startDownloadThread(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            downloading = true;
            Runnable downloadRun = new DownloadTask(this, url);
            new Thread(downloadRun).start();
        }
    }

    /**
     * Runs on the download thread. It downloads the URL into easynote_download/<productName>.apk
     * on external storage, reports progress to the handler and then opens the installer.
     */
    void downloadApk(String url)
    {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url))
        {
            return;
        }
        
        try
        {
            URL urll = new URL(url);
            if (urll == null)
            {
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) urll.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.connect();

            // get file total size
            int fileSize = conn.getContentLength();
            // A content length below 10000 bytes, including the -1 returned when the server gives
            // no length, ends the method without downloading.
            if (fileSize == 0 || fileSize < 10000)
            {
                return;
            }

            InputStream inputStream = conn.getInputStream();
            if (inputStream == null)
            {
                return;
            }

            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + "easynote_download";
            File fDir = new File(dir);
            if (!fDir.exists())
            {
                fDir.mkdirs();
            }
            dir = dir + "/" + selectedData.productName + ".apk";
            File apkFile = new File(dir);
            // If the product name holds path parts such as "../" that lead out of the folder, the
            // stream is closed and nothing is written.
            if (!apkFile.getCanonicalPath().startsWith(fDir.getCanonicalPath() + File.separator))
            {
                inputStream.close();
                return;
            }
            downloadPath = dir;
            FileOutputStream fos = null;
            // When a file already exists with exactly the reported length, the download is skipped
            // and that file is installed. Any other length, including a missing file, means a
            // fresh download that overwrites it.
            if (apkFile.length() != fileSize)
            {
                // Code 2 is sent before the loop so the notification exists when the first code 1
                // arrives.
                handler.sendEmptyMessage(2);
                fos = new FileOutputStream(dir);
                byte[] buffer = new byte[1024 * 4];
                int count = 0;
                int nReadSize = 0;
                int nPercent = 0;
                while ((count = inputStream.read(buffer)) > 0)
                {
                    nReadSize += count;
                    // This is the real percent read so far. nPercent, the value sent, rises by at
                    // most 2 per chunk. Example with fileSize 40000 and 4096-byte chunks: the
                    // first chunk gives temp 10 and sends 2, because nPercent was 0; the second
                    // gives temp 20, and since 20 - 2 >= 2 it sends 4.
                    int temp = nReadSize * 100 / fileSize;
                    fos.write(buffer, 0, count);

                    // report progress in steps of 2 percent
                    if (nPercent == 0 || temp - 2 >= nPercent)
                    {
                        nPercent += 2;
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = nPercent;
                        handler.sendMessage(msg);
                    }
                }
                // The installer is started from the download thread; installApk only needs the
                // context.
                installApk(apkFile);
            }
            else if (apkFile.length() > 0)
            {
                installApk(apkFile);
            }
            inputStream.close();
            if (fos != null)
            {
                fos.close();
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        // Reached after a normal finish or a caught URL or IO exception.
        downloading = false;
    }

    /**
     * Opens the file with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from
     * a context that is not an Activity. With no known MIME type, only the URI is set.
     */
    private void installApk(File file)
    {
        if (file != null)
        {
            Intent Intent1 = new Intent();
            Intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent1.setAction(Intent.ACTION_VIEW);
            String mtype = getMimeType(file);
            
            if (TextUtils.isEmpty(mtype))
            {
                Intent1.setData(Uri.fromFile(file));
            }
            else
            {
                Intent1.setDataAndType(Uri.fromFile(file), mtype);
            }
            
            context.startActivity(Intent1);
        }
    }

    /**
     * The extension is the text after the last dot, lowercased, for example "App.APK" gives "apk".
     * A name with no dot uses the whole name, so "readme" matches nothing and gives null, as does
     * a name ending in a dot. Only apk gets an exact type; the audio, video and image lists map to
     * wildcard types and anything else gives null.
     */
    public static String getMimeType(final File file)
    {
        String mimeType = null;

        if (file == null)
        {
            return mimeType;
        }
        
        final String url = file.getName();
        if (url == null || TextUtils.isEmpty(url))
        {
            return mimeType;
        }
        
        int lastDot = url.lastIndexOf(".");
        String fileExt = url.substring(lastDot + 1, url.length()).toLowerCase();
        
        if(TextUtils.isEmpty(fileExt))
            return mimeType;
        
        if (fileExt.equals("apk"))
        {
            mimeType = "application/vnd.android.package-archive";
        }
        else if (fileExt.equals("m4a") || fileExt.equals("mp3") || fileExt.equals("mid")
                || fileExt.equals("wav") || fileExt.equals("xmf") || fileExt.equals("ogg"))
        {
            mimeType = "audio/*";
        }
        else if (fileExt.equals("3gp") || fileExt.equals("mp4") || fileExt.equals("wmv")
                || fileExt.equals("rmvb") || fileExt.equals("avi"))
        {
            mimeType = "video/*";
        }
        else if (fileExt.equals("jpg") || fileExt.equals("png") || fileExt.equals("jpeg")
                || fileExt.equals("gif") || fileExt.equals("bmp"))
        {
            mimeType = "image/*";
        }
        return mimeType;
    }

    /**
     * Runs on the handler's thread through message 2. It posts an ongoing notification whose
     * RemoteViews show a progress bar at 0 of 100, "0%", the product name and the HH:mm time. It
     * uses NOTIFICATION_ID, the same 1021 that DownloadHandler updates and cancels. The content
     * intent is empty, so tapping it starts nothing useful yet.
     */
    void showDownloadNotification(AppData data)
    {
        notificationManager = (NotificationManager) context.getSystemService("notification");
        notification = new Notification();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = AppResources.drawable.download_notification_icon;
        notification.tickerText = context.getString(AppResources.string.download_ticker);
        notification.when = System.currentTimeMillis();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), AppResources.layout.download_notification);
        remoteView.setProgressBar(AppResources.id.download_progress, 100, 0, false);
        remoteView.setTextViewText(AppResources.id.download_percent, "0%");
        remoteView.setTextViewText(AppResources.id.download_title, data.productName);
        remoteView.setTextViewText(AppResources.id.download_time,
                DateUtils.formatDate(new Date(), "HH:mm"));
        notification.contentView = remoteView;
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
