/*
 * Background service that turns each start intent into at most one of three jobs, checked in
 * order. The first uploads all stored action logs with an optional screen size. The second creates
 * a user id from the screen pixels. The third reports a push message id. Each job runs on its own
 * thread, constructed with this service. The first two also need a network connection and their
 * static enabled flag. The statistics and user-id extras are removed from the intent after
 * handling.
 */
package itop.mobile.xsimplenote.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valritor.service.NetWorkMonitor;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.database.ActionLog;

import java.util.List;

public class PostDataService extends Service {

	public PostDataService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (null == intent) {
			return;
		}

		// The branches are exclusive: statistics comes before createUserId, which comes before
		// push_message_action.
		if (intent.hasExtra("uploadStatistics")
				&& intent.getBooleanExtra("uploadStatistics", false)) {
			DisplayMetrics metrics = null;
			// Metrics stay null unless both size extras are present, so UploadDataThread may
			// receive null.
			if (intent.hasExtra("x_pixel") && intent.hasExtra("y_pixel")) {
				metrics = new DisplayMetrics();
				metrics.widthPixels = intent.getIntExtra("x_pixel", 480);
				metrics.heightPixels = intent.getIntExtra("y_pixel", 800);
			}
			if (NetWorkMonitor.isNetworkAvailable(this)) {
				uploadStatistics(metrics);
			}
			intent.removeExtra("uploadStatistics");
		} else {
			if (intent.hasExtra("createUserId")) {
				// A missing pixel extra becomes "0", and createUserId then skips the request.
				String pixelX = String.valueOf(intent.getIntExtra(
						"x_pixel", 0));
				String pixelY = String.valueOf(intent.getIntExtra(
						"y_pixel", 0));
				if (NetWorkMonitor.isNetworkAvailable(this)) {
					createUserId(pixelX, pixelY);
				}
				intent.removeExtra("createUserId");
				intent.removeExtra("x_pixel");
				intent.removeExtra("y_pixel");
			} else {
				if (intent.hasExtra("push_message_action")) {
					// Unlike the other two jobs, push reporting does not check the network first.
					if (intent.getBooleanExtra("push_message_action", true)) {
						String pushInfoId = intent.getStringExtra("pushInfoId");
						if (!TextUtils.isEmpty(pushInfoId)) {
							uploadPushMessage(pushInfoId);
						}
					}
				}
			}
		}
	}

	private void uploadPushMessage(String pushInfoId) {
		if (!TextUtils.isEmpty(pushInfoId)) {
			new PushMessageThread(this, pushInfoId).start();
		}
	}

	/**
	 * Reads every stored action log on the calling thread, before the upload thread starts.
	 */
	private void uploadStatistics(DisplayMetrics metrics) {
		if (uploadStatisticsEnabled) {
			List<ActionLog> actions = ValritorApplication.getInstance()
					.getPushDatabase().findAll();
			new UploadDataThread(this,metrics,actions).start();
		}
	}

	private void createUserId(String xPixel, String yPixel) {
		// Both pixel strings must differ from "0": x "480" with y "0" starts no thread.
		if (createUserEnabled && !"0".equals(xPixel) && !"0".equals(yPixel)) {
			new SendPostDataThread(this, xPixel, yPixel).start();
		}
	}

	/**
	 * Static, so these values last across starts of this service within the process and can be
	 * read by other classes in this package.
	 */
	static boolean uploadStatisticsEnabled = true;
	static boolean createUserEnabled = true;
	private static boolean pushEnabled = true;

	Handler handler = new PostDataHandler(this);
}
