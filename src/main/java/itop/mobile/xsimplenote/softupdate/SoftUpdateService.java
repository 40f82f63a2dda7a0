/*
 * Checks a server for a newer build, asks the user, downloads the package to external storage and
 * hands it to the system installer. A start intent with no recognised action launches
 * UpdateCheckThread, which calls checkNewVersion and posts code 4 to open SoftUpdateActivity.
 * "update_start" runs DownloadTask, which calls downloadFile and reports through handler to
 * DownloadHandler. downloadUrl and updateTips carry state between these steps, so a download
 * request only works on the same instance that earlier found or received a URL. A connectivity
 * receiver posts code 3 if the network drops mid-download.
 */
package itop.mobile.xsimplenote.softupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.valritor.service.NetWorkMonitor;

import valritor.note.data.EJ_AppData;
import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.SoftUpdateActivity;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.CheckVersionRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DateUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SoftUpdateService extends Service {

	private static final int NOTIFICATION_ID = 0;

	/**
	 * Installed versionCode, read in onCreate; it stays 0 if the lookup fails, so any positive
	 * server version then counts as newer.
	 */
	private int currentVersionCode = 0;

	NotificationManager notificationManager;

	Notification notification;

	/**
	 * Set when a download starts writing; DownloadHandler reads it to build the install link.
	 */
	String downloadPath = null;

	// 文件扩展名
	private String fileExtension = "apk";

	private String downloadUrl = null;

	private String updateTips = null;

	private ApiClient updateClient = null;

	public static List<EJ_AppData> appDataList;// 程序列表

	private String xPixel = null;
	private String yPixel = null;

	/**
	 * True from message 2 until completion or network loss; the network receiver only reacts while
	 * it is set.
	 */
	boolean downloading = false;

	/**
	 * 网络状态监听器
	 */
	private NetworkReceiver networkReceiver = new NetworkReceiver();

	/**
	 * The last started version check.
	 */
	static UpdateCheckThread updateCheckThread = null;

	/**
	 * 网络监听的广播过滤器
	 */
	private IntentFilter intentFilter = new IntentFilter();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		loadVersionCode();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// 注册网络监听广播
		registerNetworkReceiver();
	}

	private void registerNetworkReceiver() {
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, intentFilter);

		// 注册网络监听广播后，调用一次网络监听广播的处理函数，处理一次网络是否开启
		networkReceiver.onReceive(this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 卸载广播监听
		unregisterReceiver(networkReceiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Pixel extras are stored before dispatch because checkNewVersion sends them with each
		// request.
		if (intent != null) {
			if (intent.hasExtra("x_pixel")) {
				xPixel = intent.getStringExtra("x_pixel");
			}
			if (intent.hasExtra("y_pixel")) {
				yPixel = intent.getStringExtra("y_pixel");
			}
			handleIntent(intent);
		}
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			// Action matching ignores case; the dialog intent brings its own URL and tips,
			// overwriting any that a check found.
			if ("update_show_dlg".equalsIgnoreCase(intent.getAction())) {
				downloadUrl = intent.getStringExtra("download_url");
				updateTips = intent.getStringExtra("update_tips");
				showUpdateDialog();
			} else if ("update_start".equalsIgnoreCase(intent.getAction())) {
				// Uses the URL this instance already holds; if none was set, startDownload does
				// nothing.
				startDownload(downloadUrl);
			} else if ("update_cancel".equalsIgnoreCase(intent.getAction())) {
				stopSelf();
			} else {
				// Any other action, including none, starts a fresh version check.
				startUpdateCheck();
			}
		}
	}

	private void startUpdateCheck() {
		// Without a network no check thread is started.
		boolean bConnected = NetWorkMonitor.isNetworkAvailable(this);
		if (bConnected) {
			updateCheckThread = new UpdateCheckThread(this);
			updateCheckThread.start();
		}

	}

	/**
	 * Runs on UpdateCheckThread because it makes a blocking server call. It returns true only when
	 * the server answers with successCode 1 and a versionCode above the installed one. In that
	 * case it keeps the download URL and tips for the dialog and a later download.
	 */
	final boolean checkNewVersion() {
		CheckVersionRequest softInfo = null;
		boolean haveNewVersion = false;
		System.out.println("newVesionCode isHaveNewVersion");
		if (updateClient == null) {
			updateClient = new ApiClient();
		}

		if (updateClient == null) {
			return false;
		}

		String userId = DeviceUtils.getUserId(this);
		DeviceInfoUtil.getDeviceId(this);
		PackageInfo useInfo = DeviceInfoUtil.getPackageInfo(this);
		String version = null;
		if (useInfo != null) {
			System.out.println("newVesionCode softInfo0 = null");
			version = useInfo.versionName;
		}
		String channelId = AppUtils.getChannelCode();
		// With no saved user id, the request goes without one but with device parameters, and the
		// id the server assigns is saved. Later checks then take the other branch, which sends
		// user id, channel, version name and account fields.
		if (TextUtils.isEmpty(userId)) {
			CheckVersionRequest reqData = new CheckVersionRequest();
			reqData.xPixel = xPixel;
			reqData.yPixel = yPixel;
			reqData.pkgName = getPackageName();

			UserInfoResponse response = updateClient.checkVersion(reqData, DeviceUtils.getDeviceParams(this, xPixel, yPixel));
			if (response != null) {
				if (response.successCode == 1) {
					softInfo = new CheckVersionRequest();
					softInfo.versionCode = response.versionCode;
					softInfo.versionName = response.versionName;
					softInfo.downloadUrl = response.downloadUrl;
					softInfo.updateTip = response.updateTip;
					if (!TextUtils.isEmpty(response.userId)) {
						DeviceUtils.saveUserId(response.userId, this);
					}
				}
			}
		} else {
			CheckVersionRequest reqData = new CheckVersionRequest();
			reqData.xPixel = xPixel;
			reqData.yPixel = yPixel;
			reqData.pkgName = getPackageName();
			reqData.userId = userId;
			reqData.curChannelCode = channelId;
			reqData.versionName = version;
			AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this);
			if (accountInfo != null) {
				reqData.registId = accountInfo.registId;
				reqData.userCode = accountInfo.accountName;
			}
			UserInfoResponse response = updateClient.checkVersion(reqData, null);
			if (response != null) {
				if (response.successCode == 1) {
					softInfo = new CheckVersionRequest();
					softInfo.versionCode = response.versionCode;
					softInfo.versionName = response.versionName;
					softInfo.downloadUrl = response.downloadUrl;
					softInfo.updateTip = response.updateTip;
				}
			}
		}

		// 判断是否需要升级版本
		if (softInfo == null) {
			System.out.println("newVesionCode softInfo = null");
		} else {
			// The server version is saved to settings whether or not it is newer. Example:
			// installed 12 and server 13 gives true; server 12 gives false but still records 12.
			int newVesionCode = Integer.valueOf(softInfo.versionCode);
			EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
			info.newVersion = newVesionCode;
			ValritorApplication.getInstance().saveSettings(info);
			if (newVesionCode > currentVersionCode) {
				haveNewVersion = true;
				downloadUrl = softInfo.downloadUrl;
				updateTips = softInfo.updateTip;
			}
		}

		return haveNewVersion;
	}

	final void showUpdateDialog() {
		Intent intent = new Intent(this, SoftUpdateActivity.class);
		// Starting an activity from a service context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("updateTip", updateTips);
		startActivity(intent);
	}

	private void startDownload(String url) {
		// A null or empty URL starts no thread.
		if (!TextUtils.isEmpty(url)) {
			DownloadTask task = new DownloadTask(this, url);
			Thread downloadThread = new Thread(task);
			downloadThread.start();
		}
	}

	final void showDownloadNotification() {
		notification = new Notification();
		// Ongoing while downloading so it cannot be swiped away; DownloadHandler later switches it
		// to auto-cancel.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.top_download_icon;
		notification.tickerText = getString(R.string.start_download_str);
		notification.when = System.currentTimeMillis();

		RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.download_notifi_layout);
		// The bar's maximum is 100, so progress messages can pass the percentage directly.
		remoteView.setProgressBar(R.id.download_progress_bar_id, 100, 0, false);
		remoteView.setTextViewText(R.id.download_progress_tv_id, "0%");
		remoteView.setTextViewText(R.id.download_software_name_id, getString(R.string.app_name));
		remoteView.setTextViewText(R.id.download_time_tv_id, DateUtils.formatDate(new Date(), "HH:mm"));

		notification.contentView = remoteView;

		PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pIntent;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Puts the standard title and text view with a tap intent on the current notification, as the
	 * removed Notification.setLatestEventInfo did; icon, time, flags and defaults are kept.
	 */
	final void setNotificationInfo(CharSequence title, CharSequence text, PendingIntent contentIntent) {
		// Must run after showDownloadNotification because it copies the old notification's fields;
		// callers then notify with the new object now held in the field.
		Notification old = notification;
		notification = new Notification.Builder(this).setSmallIcon(old.icon).setWhen(old.when)
				.setTicker(old.tickerText).setContentTitle(title).setContentText(text)
				.setContentIntent(contentIntent).build();
		notification.flags = old.flags;
		notification.defaults = old.defaults;
	}

	final void downloadFile(String url) {
		int progress = 0;
		// Only http or https URLs are accepted; anything else returns without a message.
		if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
			try {
				URL myURL = new URL(url);
				if (myURL == null)
					return;
				HttpURLConnection downloadConn = (HttpURLConnection) myURL.openConnection();
				downloadConn.setConnectTimeout(5 * 1000);
				downloadConn.setRequestMethod("GET");

				downloadConn.connect();
				int length = downloadConn.getContentLength();
				// Responses shorter than 10000 bytes, or with unknown length (-1), are dropped
				// before any file is touched.
				if (length == 0 || length < 10000)
					return;
				InputStream is = downloadConn.getInputStream();
				if (is != null) {
					// 将文件存安在SDCARD
					String ft = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(FileStorage.APK_PATH)
							.toString();
					File fe = new File(ft);
					if (!fe.exists()) {
						fe.mkdirs();
					}
					String tempPath = new StringBuilder(ft).append("/").append(FileStorage.TEMP_NAME).append(".").append(fileExtension).toString();
					File temp = new File(tempPath);
					FileOutputStream fos = null;
					// A temp file whose size already equals the announced length is treated as an
					// earlier finished download and installed without fetching; otherwise it is
					// overwritten from the start.
					if (temp.length() != length) {
						handler.sendEmptyMessage(2);
						downloadPath = tempPath;
						fos = new FileOutputStream(downloadPath);
						byte[] b = new byte[1024 * 4];
						int currentSize = 0;
						int tempProgress = 0;
						while ((tempProgress = is.read(b)) > 0) {
							fos.write(b, 0, tempProgress);// 写入文件
							currentSize += tempProgress;
							// Progress rises 2 points at a time, and only once the bytes written
							// reach 2 points past it, so each read sends at most one message.
							// Example: for 1,000,000 bytes the first read sends 2, and 4 is sent
							// once 40,000 bytes are written (4 - 2 >= 2). A message carrying 100
							// is what DownloadHandler treats as finished.
							if (progress == 0 || (currentSize * 100L) / length - 2 >= progress) {
								progress += 2;
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.arg1 = progress;
								handler.sendMessage(msg);
							}
						}
						// Installs from this download thread once the stream ends; installApk
						// first checks the signature.
						installApk(temp);
					} else {
						//文件已经存在
						if(temp.length() > 0){
							installApk(temp);
						}
					}

					is.close(); // 关闭文件流
					if (fos != null) {
						fos.close();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 安装Apk
	 * 
	 * @param file
	 */
	private void installApk(File file) {
		if (file != null) {
			// A package that fails the check is deleted and the service stops without launching
			// anything.
			if (!hasSameSignature(file)) {
				file.delete();
				this.stopSelf();
				return;
			}
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//执行动作
			intent.setAction(Intent.ACTION_VIEW);
			String mimeType = FileStorage.getMimeType(file);
			// Without a MIME type the intent carries only the file URI.
			if(TextUtils.isEmpty(mimeType)){
				intent.setData(Uri.fromFile(file));
			}else{
				intent.setDataAndType(Uri.fromFile(file), mimeType);
			}
			startActivity(intent);

			this.stopSelf();
		}

	}

	/**
	 * 检查Apk的包名和签名是否与当前程序一致
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects archives that cannot be parsed, carry no signatures or declare another package
		// name.
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo == null || installedInfo.signatures == null) {
				return false;
			}
			// Comparing sets ignores signer order, so the archive must have exactly the installed
			// app's signers.
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 处理下载新软件版本的活动
	 */
	Handler handler = new DownloadHandler(this);

	/**
	 * 获取当前软件的版本号
	 */
	private void loadVersionCode() {
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (pi != null) {
				currentVersionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The broadcast intent is never read, which is why registerNetworkReceiver can call
			// this with null. It only acts when the network is lost during a download, and then
			// posts code 3.
			boolean bConnected = NetWorkMonitor.isNetworkAvailable(SoftUpdateService.this);
			if (!bConnected) {// 网络没有开启
				if (downloading) {
					if (handler != null) {
						handler.sendEmptyMessage(3);
					}
				}
			}
		}
	}

}
