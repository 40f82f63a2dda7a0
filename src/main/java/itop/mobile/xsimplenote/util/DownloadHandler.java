/*
 * Turns numbered messages from a download worker into status-bar updates on the thread whose
 * Looper this handler was bound to. It reads and replaces the notification state held in the
 * owning DownloadTask. Code 2 creates the notification and must be handled before codes 1, 0 or 3,
 * because they use the manager and notification it stores. Code 1 carries a percentage in arg1,
 * code 3 switches to a stopped-download message, and code 0 removes the entry.
 */
package itop.mobile.xsimplenote.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;

import java.io.File;
import java.util.Date;

class DownloadHandler extends Handler {
	/**
	 * Task whose context, manager, notification, id, app name and APK path are read or replaced by
	 * every case below.
	 */
	final DownloadTask owner;

	DownloadHandler(DownloadTask downloadTask) {
		this.owner = downloadTask;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 2: {
			owner.showNotification();
			break;
		}
		case 0: {
			owner.notificationManager.cancel(owner.notifyId);
			break;
		}
		case 1: {
			int updatePercent = message.arg1;
			// Below 100 the custom progress view is edited in place; at 100 or more the entry is
			// rebuilt as a tap-to-install notification. For example, an arg1 of 42 shows "42%" and
			// sets the bar to 42 of 100.
			if (updatePercent < 100) {
				owner.notification.flags = 16;
				owner.notification.contentView.setTextViewText(
						R.id.download_progress_tv_id,
						new StringBuilder(String.valueOf(updatePercent))
								.append("%").toString());
				owner.notification.contentView.setProgressBar(
						R.id.download_progress_bar_id, 100, updatePercent,
						false);
				// Refreshes the clock field to the current hour and minute on each progress
				// update.
				owner.notification.contentView
						.setTextViewText(R.id.download_time_tv_id,
								DateUtils.formatDate(new Date(),
										"HH:mm"));
			} else {
				owner.notification.flags = 16;
				owner.notification.defaults = 1;
				// The worker sets apkPath before it sends code 2, so the path is filled in by the
				// time the final progress message arrives.
				Uri uri = Uri.fromFile(new File(owner.apkPath));
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				PendingIntent pendingIntent = PendingIntent.getActivity(
						owner.context, 0, intent, 134217728);
				// recoverBuilder starts from the existing notification; clearing the custom view
				// lets the plain title and text be shown instead of the progress layout.
				owner.notification = Notification.Builder.recoverBuilder(owner.context, owner.notification)
						.setCustomContentView(null).setContentTitle(owner.appName)
						.setContentText(owner.context.getString(R.string.finish_install_str))
						.setContentIntent(pendingIntent).build();
			}
			// Uses the same id that showNotification posted under, so the existing entry is
			// replaced rather than duplicated.
			owner.notificationManager.notify(owner.notifyId,
					owner.notification);
			break;
		}
		case 3: {
			owner.notification.flags = 16;
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					owner.context, 0, intent, 134217728);
			owner.notification = Notification.Builder.recoverBuilder(owner.context, owner.notification)
					.setCustomContentView(null).setContentTitle(owner.appName)
					.setContentText(owner.context.getString(R.string.download_net_stop_str))
					.setContentIntent(pendingIntent).build();
			owner.notificationManager.notify(owner.notifyId,
					owner.notification);
			break;
		}

		}
	}
}
