/*
 * Shows one app's details and downloads and installs its APK. onCreate reads the serialized
 * "appData" and the "commonParam" string from the launching intent, builds the views and, when
 * appData is present, starts an AppDataLoadThread; bindDetail then fills every view from an
 * AppDetailData and keeps it in detailData. For downloads, fetchDownloadUrl asks AppDetailFetcher
 * for a URL and startDownload hands it to a DownloadRunnable on a new thread. downloadApk streams
 * the file to external storage, reports progress through progressHandler and opens the installer.
 * The downloading flag is shared between the UI and that worker thread.
 */
package com.valritor.market;

import itop.mobile.xsimplenote.util.DateUtils;
import itop.mobile.xsimplenote.R;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.valritor.service.AppDetailFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppDetailActivity extends Activity {
	private ImageView backButton = null;
	ImageView thumbView = null;
	private TextView nameView = null;
	private TextView dateView = null;
	private RatingBar ratingBar = null;
	private Button downloadButton = null;

	private TextView versionView = null;
	private TextView developerView = null;
	private TextView sdkView = null;
	private TextView sizeView = null;
	private TextView priceView = null;

	private TextView descriptionView = null;

	private Gallery screenshotGallery = null;
	private GalleryAdapter screenshotAdapter = null;

	/**
	 * Passed in by the launching activity; when it is null no detail load is started.
	 */
	AppData appData = null;
	private List<String> screenshotUrls = null;
	/**
	 * Stays null until bindDetail receives data, so code that reads it, such as
	 * showDownloadNotification, must run after that.
	 */
	AppDetailData detailData = null;

	private ImageLoader imageLoader = new ImageLoader();

	LinearLayout containerLayout = null;

	String commonParam = null;

	static final int NOTIFICATION_ID = 1021;
	/**
	 * Set to true in startDownload before the worker starts and cleared in downloadApk's finally
	 * block, so it is reset on every exit path, including early returns and I/O errors.
	 */
	boolean downloading = false;
	NotificationManager notificationManager;
	Notification notification;

	Handler messageHandler = new AppDetailHandler(this);
	private Handler progressHandler = new ProgressHandler(this);

	/**
	 * Records where the last download was written; it is set only after the target path passes the
	 * directory check.
	 */
	String apkPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);

		// Both extras are read before initViews so that loadAppData can rely on appData.
		Intent data = getIntent();
		appData = (AppData) data.getSerializableExtra("appData");
		commonParam = data.getStringExtra("commonParam");

		initViews();
		bindListeners();

		loadAppData();
	}

	private void initViews() {
		containerLayout = (LinearLayout) findViewById(R.id.container);
		backButton = (ImageView) findViewById(R.id.back_icon);
		thumbView = (ImageView) findViewById(R.id.thumb_view);
		nameView = (TextView) findViewById(R.id.app_name);
		dateView = (TextView) findViewById(R.id.date_view);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		downloadButton = (Button) findViewById(R.id.download_button);

		versionView = (TextView) findViewById(R.id.version_view);
		developerView = (TextView) findViewById(R.id.developer_view);
		sdkView = (TextView) findViewById(R.id.sdk_view);
		sizeView = (TextView) findViewById(R.id.size_view);
		priceView = (TextView) findViewById(R.id.price_view);

		descriptionView = (TextView) findViewById(R.id.detail_description_view);

		screenshotGallery = (Gallery) findViewById(R.id.screenshot_view);

		screenshotGallery.setSpacing(20);

		// The adapter keeps this same list instance, which is why bindScreenshots clears and
		// refills it in place instead of replacing it.
		screenshotUrls = new ArrayList<String>();
		screenshotAdapter = new GalleryAdapter(this, screenshotUrls,
				screenshotGallery);
		screenshotGallery.setAdapter(screenshotAdapter);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}

	void fetchDownloadUrl(long mProduct_id) {
		AppDetailFetcher service = new AppDetailFetcher();
		String downloadUtl = service.getDownloadUrl(mProduct_id);

		System.out.println("downloadUtl = " + downloadUtl);
		startDownload(downloadUtl);
	}

	/**
	 * An empty or null URL leaves the downloading flag untouched and starts no thread.
	 */
	private void startDownload(String downloadUtl) {
		if (!TextUtils.isEmpty(downloadUtl)) {
			downloading = true;
			DownloadRunnable runnable = new DownloadRunnable(this, downloadUtl);
			new Thread(runnable).start();
		}
	}

	/**
	 * Does blocking network and file I/O, so it must run off the main thread. Any content length
	 * under 10000 bytes ends the method, and that includes -1, which means the length is unknown.
	 */
	void downloadApk(String downloadUtl) {
		if (TextUtils.isEmpty(downloadUtl) || !URLUtil.isNetworkUrl(downloadUtl)) {
			downloading = false;
			return;
		}

		try {
			URL url = new URL(downloadUtl);
			if (url == null) {
				return;
			}

			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.connect();
			final int fileLength = httpURLConnection.getContentLength();

			System.out.println("downloadUtl0 = " + downloadUtl);

			if (fileLength == 0 || fileLength < 10000) {
				return;
			}

			InputStream inputStream = httpURLConnection.getInputStream();

			if (inputStream == null) {
				return;
			}

			String path = Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ "/" + "easynote_download";
			File tempFile = new File(path);
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}

			// The file name comes from appData.productName, so the canonical-path check below
			// rejects any name that would resolve outside the download directory.
			path += "/" + appData.productName + ".apk";

			File file = new File(path);
			if (!file.getCanonicalPath().startsWith(
					tempFile.getCanonicalPath() + File.separator)) {
				inputStream.close();
				return;
			}
			apkPath = path;
			FileOutputStream fileOutputStream = null;

			// File.length() is 0 for a missing file and fileLength is at least 10000 here, so a
			// fresh download always streams. A file already on disk with exactly the server's
			// length is installed without being downloaded again.
			if (file.length() != fileLength) {
				int downloadLength = 0;
				// Message 2 is sent once before writing begins, and message 1 then carries the
				// percentage in arg1.
				progressHandler.sendEmptyMessage(2);

				fileOutputStream = new FileOutputStream(path);
				byte[] buffer = new byte[4096];
				int readSize = -1;

				int nShow = 0;
				while ((readSize = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, readSize);

					downloadLength += readSize;
					// The first chunk always reports 2, and after that a report is sent each time
					// the real percentage reaches nShow plus 2. For example, with fileLength
					// 100000 and 5000 bytes read, the percentage is 5 and 5 - 2 >= 2, so nShow
					// becomes 4. The long cast keeps downloadLength * 100 from overflowing an int
					// once a file passes about 21 MB.
					if (0 == nShow
							|| (((long) downloadLength * 100 / fileLength - 2) >= nShow)) {
						nShow += 2;

						Message msg = progressHandler.obtainMessage();
						msg.what = 1;
						msg.arg1 = nShow;
						progressHandler.sendMessage(msg);
					}
				}

				// The installer is launched before the streams are closed further down.
				installApk(file);
			} else {
				if (file.length() > 0) {
					installApk(file);
				}
			}

			inputStream.close();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			downloading = false;
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the intent start correctly even when it is sent from the
	 * download thread's call path.
	 */
	private void installApk(File file) {
		if (file != null) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);

			// 获取下载文件的Mime类型
			String type = getMimeType(file);
			if (TextUtils.isEmpty(type)) {
				intent.setData(Uri.fromFile(file));
			} else {
				intent.setDataAndType(Uri.fromFile(file), type);
			}

			startActivity(intent);
		}
	}

	/**
	 * Maps a file's extension to a MIME type, or returns null when the extension is not
	 * recognised. lastIndexOf returns -1 when the name has no dot, so the whole lower-cased name
	 * is treated as the extension: "APK" maps to the package-archive type, while "readme" gives
	 * null.
	 */
	public static String getMimeType(File file) {
		String type = null;
		if (file != null) {
			String name = file.getName();
			if (!TextUtils.isEmpty(name)) {
				int i = name.lastIndexOf(".");
				String ext = name.substring(i + 1, name.length()).toLowerCase();
				if (!TextUtils.isEmpty(ext)) {
					if (ext.equals("apk")) {
						type = "application/vnd.android.package-archive";
					} else if (ext.equals("m4a") || ext.equals("mp3")
							|| ext.equals("mid") || ext.equals("wav")
							|| ext.equals("xmf") || ext.equals("ogg")) {
						type = "audio/*";
					} else if (ext.equals("3gp") || ext.equals("mp4")
							|| ext.equals("wmv") || ext.equals("rmvb")
							|| ext.equals("avi")) {
						type = "video/*";
					} else if (ext.equals("jpg") || ext.equals("png")
							|| ext.equals("jpeg") || ext.equals("gif")
							|| ext.equals("bmp")) {
						type = "image/*";
					}
				}
			}
		}

		return type;
	}

	private void loadAppData() {
		// display package info if not null
		if (appData != null) {
			AppDataLoadThread loadThread = new AppDataLoadThread(this);
			loadThread.start();
		}
	}

	/**
	 * Posts an ongoing notification that cannot be swiped away, showing 0% progress, the product
	 * name and the current HH:mm time. It reads detailData.productName, so bindDetail must have
	 * run first. Posting again under NOTIFICATION_ID replaces this notification.
	 */
	final void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT; 
		notification.icon = R.drawable.download_notify_logo;
		notification.tickerText = getString(R.string.tips07);
		notification.when = System.currentTimeMillis();

		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.custom_download_notify); 
		rv.setProgressBar(R.id.downloadProgress, 100, 0, false);
		rv.setTextViewText(R.id.textDownloadProgress, "0%");
		rv.setTextViewText(R.id.downloadTextView, detailData.productName);
		rv.setTextViewText(R.id.downloadTimeView, DateUtils.formatDate(new Date(), "HH:mm"));
		notification.contentView = rv;

		// The empty Intent only supplies the required contentIntent. FLAG_UPDATE_CURRENT reuses
		// any matching pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	void bindDetail(AppDetailData data) {
		if (data != null) {
			detailData = data;

			// A non-null drawable returned right away is shown immediately. A null return leaves
			// the default logo in place.
			thumbView.setTag(detailData.thumbImg);
			Drawable drawable = imageLoader.loadIconAsync(
					detailData.thumbImg, new ThumbImageCallback(this));
			if (drawable == null) {
				thumbView.setImageResource(R.drawable.default_logo);
			} else {
				thumbView.setImageDrawable(drawable);
			}

			if (!TextUtils.isEmpty(detailData.productName)) {
				nameView.setText(detailData.productName);
			}

			// Dates of zero or less are skipped, so the view keeps its layout text.
			if (detailData.publishDate > 0) {
				String newDate = DateUtils.formatDate(new Date(
						detailData.publishDate), "yyyy-MM-dd");
				if (!TextUtils.isEmpty(newDate)) {
					dateView.setText(getString(R.string.time02) + newDate);
				}
			}
			ratingBar.setRating(detailData.score);

			if (!TextUtils.isEmpty(detailData.productVersion)) {
				versionView.setText(getString(R.string.version) + detailData.productVersion);
			}
			if (!TextUtils.isEmpty(detailData.developerName)) {
				developerView.setText(getString(R.string.developer) + detailData.developerName);
			}
			if (!TextUtils.isEmpty(detailData.systemSdk)) {
				sdkView.setText(getString(R.string.tips03) + detailData.systemSdk);
			}
			String size = MarketUtils.formatSize(detailData.productSize);
			if (!TextUtils.isEmpty(size)) {
				sizeView.setText(getString(R.string.tips05) + size);
			}
			if (!TextUtils.isEmpty(detailData.productDesp)) {
				descriptionView.setText(detailData.productDesp);
			}

			// isFree is an Integer, so a null value throws here. Any value other than 1 shows the
			// price label with the yuan string.
			if(detailData.isFree.intValue() == 1){
				priceView.setText(getString(R.string.price) + getString(R.string.free));
			}else{
				priceView.setText(getString(R.string.price) + getString(R.string.yuan));
			}
			
			bindScreenshots(detailData.productScreenshot);
		}
	}

	/**
	 * Splits a comma-separated URL list and skips empty entries, so "a,,b" yields two screenshots.
	 * With five URLs the gallery opens on index 2, the middle one. A string with no usable entries
	 * leaves the current list unchanged.
	 */
	private void bindScreenshots(String screenshotsUrls) {
		if (!TextUtils.isEmpty(screenshotsUrls)) {
			String[] myurlStrings = screenshotsUrls.split("\\,");

			if (myurlStrings != null && myurlStrings.length >= 1) {
				if (screenshotUrls == null) {
					screenshotUrls = new ArrayList<String>();
				}
				screenshotUrls.clear();

				for (String urlStr : myurlStrings) {
					if (!TextUtils.isEmpty(urlStr)) {
						screenshotUrls.add(urlStr);
					}
				}

				if (screenshotUrls != null && !screenshotUrls.isEmpty()) {
					screenshotAdapter.notifyDataSetChanged();
					screenshotGallery.setSelection(screenshotUrls.size() / 2);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the drawables cached by the adapter and the loader when the activity ends.
		screenshotAdapter.clearDrawableCache();
		imageLoader.clearCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
