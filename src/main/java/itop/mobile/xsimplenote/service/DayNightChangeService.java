/*
 * Background service driven by its start intent. An "autoAsync" action starts a day/night sync
 * thread when a user id is known. A true "day_night_change_flag" extra (re)starts a one-minute
 * timer. updateNightMode sets nightMode from saved DayNightSettings by comparing now with today's
 * start and end times, and helper methods send the refresh and sync-finished broadcasts. The
 * handler, timer task and sync thread are each built with this service, and they share its
 * package-visible methods and fields.
 */
package itop.mobile.xsimplenote.service;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.DayNightSettings;

import java.util.Date;
import java.util.Timer;

public class DayNightChangeService extends Service {

	public DayNightChangeService() {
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
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (null == intent) {
			return;
		}
		if (!TextUtils.isEmpty(intent.getAction())
				&& intent.getAction().equals("autoAsync")) {

			// With no user id in the settings holder the method returns here, which also skips the
			// timer check below.
			if (TextUtils.isEmpty(ValritorApplication.getInstance()
					.getSettingsHolder().userId)) {
				return;
			}

			// Message 0 goes to the notification handler before the sync thread starts.
			if (null != handler) {
				handler.sendEmptyMessage(0);
			}
			new DayNightSyncThread(this).start();
		}

		if (intent.getBooleanExtra("day_night_change_flag", false)) {
			// Cancelling any earlier timer first keeps at most one running. The new task runs at
			// once and then every 60 000 ms (1 * 60 * 1000).
			if (null != timer) {
				timer.cancel();
			}

			timer = new Timer();
			DayNightTimerTask timerTask = new DayNightTimerTask(this);
			timer.schedule(timerTask, 0, 1 * 60 * 1000);
		}
	}

	/**
	 * When autoFlag is off, nightMode copies dayModelFlag. Otherwise it is true only while now is
	 * after today's end time and before today's start time: with end "07:00", start "22:00" and
	 * now 12:00 it becomes true. Null settings, or a time without ':', leave nightMode unchanged.
	 */
	final void updateNightMode() {
		DayNightSettings settings = new DayNightSettings()
				.loadSettings(DayNightChangeService.this);
		if (null != settings) {
			if (settings.autoFlag) {
				Date currentDate = new Date();
				Date startDate = parseTimeOfDay(settings.startTimer);
				Date endDate = parseTimeOfDay(settings.endTimer);
				if (null == startDate || null == endDate) {
					return;
				}
				if (currentDate.after(endDate) && currentDate.before(startDate)) {
					nightMode = true;
				} else {
					nightMode = false;
				}
			} else {
				nightMode = settings.dayModelFlag;
			}
		}
	}

	final void sendAutoRefreshBroadcast() {
		Intent autoRefreshIntent = new Intent("auto_cloud_refresh");
		sendBroadcast(autoRefreshIntent);
	}

	// Returns today's date at the given "HH:mm" time, or null if the string has no ':'
	private Date parseTimeOfDay(String timerStr) {
		Date date = null;
		if (!TextUtils.isEmpty(timerStr)) {
			long curTime = System.currentTimeMillis();
			Date curDate = new Date(curTime);
			int pos = timerStr.indexOf(":");
			if (pos != -1) {
				CharSequence hours = timerStr.subSequence(0, pos);
				// A non-numeric part, as in "aa:10", throws NumberFormatException from
				// Integer.valueOf.
				int hoursInt = Integer.valueOf(hours.toString());
				CharSequence minutes = timerStr.substring(pos + 1);
				int minutesInt = Integer.valueOf(minutes.toString());
				// Only hours and minutes change, so the result keeps today's date and the current
				// seconds and milliseconds.
				curDate.setHours(hoursInt);
				curDate.setMinutes(minutesInt);
				date = curDate;
			}
		}
		return date;
	}

	/**
	 * Sends two separate broadcasts, "cloud_asyn_finish" then "CLOUND_FINISH", so receivers
	 * registered for either action are told.
	 */
	final void sendCloudFinishBroadcasts() {
		Intent clound = new Intent("cloud_asyn_finish");
		sendBroadcast(clound);

		Intent syncBroadCast = new Intent("CLOUND_FINISH");
		sendBroadcast(syncBroadCast);
	}

	ProgressDialog progressDialog;

	/**
	 * Starts true, so night mode is assumed until updateNightMode runs.
	 */
	boolean nightMode = true;

	static NotificationManager notificationManager = null;

	Handler handler = new NotificationHandler(this);

	/**
	 * Created in onStart and cancelled in onDestroy, so the task stops with the service.
	 */
	private Timer timer = null;
}
