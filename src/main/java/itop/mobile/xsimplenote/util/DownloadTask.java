/*
 * Downloads an APK over HTTP on a background thread into a fixed folder on external storage, then
 * launches the system viewer on it. The constructor starts the work at once through
 * DownloadRunnable. Progress reaches the user as messages posted to DownloadHandler, which shares
 * this object's package-private fields such as apkPath and the notification state. The handler is
 * created without an explicit Looper while the object is being built, so the task must be
 * constructed on a thread that has one. Message 2 is sent before any progress message, so the
 * notification exists before it is updated.
 */
package itop.mobile.xsimplenote.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.RemoteViews;


import itop.mobile.xsimplenote.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载任务，开启网络连接，下载目标文件，并保存到指定目录
 * 
 */
public class DownloadTask {
	/**
	 * Set to true by startDownload when it launches a worker thread.
	 */
	boolean downloading;
	Context context;
	Notification notification;
	NotificationManager notificationManager;
	/**
	 * Default value that the constructor replaces; all of this task's notifications are posted and
	 * cancelled under this id.
	 */
	int notifyId = 1021;
	String apkPath;
	String appName;
	private boolean background;
	private String url;

	/**
	 * Field initializers run before the constructor body, so the handler already exists when
	 * startDownload launches the worker that posts to it.
	 */
	private Handler handler = new DownloadHandler(this);

	public DownloadTask(Context context, String appName,
			String downloadUrl, boolean background, int notifyId) {
		this.notifyId = notifyId;
		this.appName = appName;
		this.background = background;
		this.context = context;
		// The download begins during construction; an empty URL starts nothing and leaves
		// downloading false.
		startDownload(downloadUrl);
	}

	/**
	 * Runs on the handler's thread for message 2. It stores the manager and a fresh notification
	 * whose custom view starts at 0% and shows the app name and the current HH:mm time; later
	 * progress messages edit this view in place.
	 */
	final void showNotification() {
		this.notificationManager = ((NotificationManager) this.context
				.getSystemService("notification"));
		this.notification = new Notification();
		this.notification.flags = 2;
		this.notification.icon = R.drawable.top_download_icon;
		this.notification.tickerText = this.context.getString(R.string.start_download_str);
		this.notification.when = System.currentTimeMillis();
		RemoteViews remoteViews = new RemoteViews(this.context
				.getPackageName(), R.layout.download_notifi_layout);
		remoteViews.setProgressBar(R.id.download_progress_bar_id, 100, 0,
				false);
		remoteViews.setTextViewText(R.id.download_progress_tv_id, "0%");
		remoteViews.setTextViewText(R.id.download_software_name_id,
				this.appName);
		remoteViews
				.setTextViewText(R.id.download_time_tv_id, DateUtils.formatDate(
						new java.util.Date(), "HH:mm"));
		this.notification.contentView = remoteViews;
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this.context, 0, intent, 134217728);
		this.notification.contentIntent = pendingIntent;
		this.notificationManager.notify(this.notifyId, this.notification);
		System.out.println("NOTIFY_ID = " + this.notifyId);
	}

	private void startDownload(final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		downloading = true;
		Runnable runnable = new DownloadRunnable(this, url);
		new Thread(runnable).start();
	}

	/**
	 * Runs on the worker thread and returns without posting any notification when the URL is empty
	 * or is not an http or https URL.
	 */
	void downloadFile(final String url) {
		System.out.println("doDownloadFile0 = " + url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		System.out.println("doDownloadFile1");
		if (!URLUtil.isNetworkUrl(url)) {
			return;
		}
		System.out.println("doDownloadFile2");
		try {
			URL iUrl = new URL(url);
			if (iUrl == null) {
				return;
			}
			System.out.println("doDownloadFile3");
			HttpURLConnection iHttp = (HttpURLConnection) iUrl.openConnection();
			iHttp.setConnectTimeout(5000);
			iHttp.setRequestMethod("GET");
			iHttp.connect();
			int downloadUtl = iHttp.getContentLength();
			System.out.println("doDownloadFile downloadUtl0 = " + downloadUtl);
			// getContentLength returns -1 when the length is unknown, so both unknown sizes and
			// bodies under 10000 bytes end the method without saving anything. This also gives the
			// percentage calculation below a positive total.
			if (downloadUtl == 0 || downloadUtl < 10000) {
				return;
			}
			InputStream is = iHttp.getInputStream();
			System.out.println("doDownloadFile inputStream = " + is);
			if (is != null) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/" + "easynote_download";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file is named after appName, so "Notes" gives easynote_download/Notes.apk
				// under external storage; any existing file with that name is overwritten.
				path += "/" + this.appName + ".apk";
				this.apkPath = path;
				System.out.println("doDownloadFile totalSize = " + downloadUtl);
				File file = new File(path);
				int dowanlodSize = 0;
				handler.sendEmptyMessage(2);
				int downloadPercent = 0;
				FileOutputStream fos = new FileOutputStream(path);
				byte[] bytes = new byte[4096];
				int count = 0;
				while ((count = is.read(bytes)) > 0) {
					fos.write(bytes, 0, count);
					dowanlodSize += count;
					// The first chunk always reports 2%. After that, the reported value rises by 2
					// only when the real percentage minus 2 is at least the current value, so it
					// climbs at most 2 per read. With a total of 100000, 4096 bytes reports 2; at
					// 8192 bytes the real value is 8, and 8 - 2 >= 2, so it reports 4. The long
					// cast stops size*100 from overflowing an int.
					if (downloadPercent != 0
							&& ((long) dowanlodSize * 100 / downloadUtl - 2) < downloadPercent) {
					} else {
						downloadPercent += 2;
						Message msgPer = handler.obtainMessage();
						msgPer.what = 1;
						msgPer.arg1 = downloadPercent;
						handler.sendMessage(msgPer);
					}
				}
				// Opens the install viewer directly, separately from the tap action that the
				// handler sets up at 100%.
				installApk(file);
				is.close();
				if (fos != null) {
					fos.close();
				}
			} else {
				return;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after normal completion or after a caught URL or IO error; the early returns
		// above leave the flag as startDownload set it.
		downloading = false;
	}

	private void installApk(final File file) {
		if (file == null) {
			return;
		}
		Intent iIntent = new Intent();
		// The context may be something other than an Activity, and starting an activity from such
		// a context requires a new task.
		iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		iIntent.setAction("android.intent.action.VIEW");
		// When the type is unknown, only the file URI is set and the system resolves a handler
		// from the URI alone.
		String type = getMimeType(file);
		if (TextUtils.isEmpty(type)) {
			iIntent.setData(android.net.Uri.fromFile(file));
		} else {
			iIntent.setDataAndType(android.net.Uri.fromFile(file), type);
		}
		this.context.startActivity(iIntent);
	}

	public static String getMimeType(final File file) {
		String type = null;
		if (file == null) {
			return type;
		}
		String path = file.getName();
		if (TextUtils.isEmpty(path)) {
			return type;
		}
		// Takes the text after the last dot and lowercases it. With no dot, lastIndexOf gives -1,
		// so the whole name is used: "README" becomes "readme", matches nothing and returns null,
		// while "Notes.APK" gives "apk". A name ending in a dot yields an empty extension and
		// returns null.
		String ext = path.substring(path.lastIndexOf(".") + 1, path.length())
				.toLowerCase();
		if (TextUtils.isEmpty(ext)) {
			return type;
		}
		if (ext.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("mid")
				|| ext.equals("wav") || ext.equals("xmf") || ext.equals("ogg")) {
			type = "audio/*";
		} else if (ext.equals("3gp") || ext.equals("mp4") || ext.equals("wmv")
				|| ext.equals("rmvb") || ext.equals("avi")) {
			type = "video/*";
		} else if (ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg")
				|| ext.equals("gif") || ext.equals("bmp")) {
			type = "image/*";
		}
		return type;
	}
}
