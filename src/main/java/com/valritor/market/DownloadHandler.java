/*
 * Runs on the adapter's handler thread and turns download-thread messages into notification
 * changes under id 1021, the adapter's NOTIFICATION_ID. Code 0 cancels the notification, 1 updates
 * progress or shows completion at 100, 2 builds it through showDownloadNotification, and 3 shows
 * failure. Codes 1 and 3 change adapter.notification in place, so code 2 must come first;
 * downloadApk sends only 2 and then 1.
 */
package com.valritor.market;

import itop.mobile.xsimplenote.util.DateUtils;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Date;

class DownloadHandler extends Handler {
	final AppListAdapter adapter;

	DownloadHandler(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.notificationManager.cancel(1021);
			break;
		case 1:
			int progress = msg.arg1;
            // Below 100 the same RemoteViews are updated with percent, bar position and current
            // time. The flags change from ongoing to auto-cancel.
            if (progress < 100) {
                adapter.notification.flags = Notification.FLAG_AUTO_CANCEL;
                adapter.notification.contentView.setTextViewText(
                        AppResources.id.download_percent, progress + "%");
                adapter.notification.contentView.setProgressBar(
                        AppResources.id.download_progress, 100, progress, false);
                adapter.notification.contentView.setTextViewText(
                        AppResources.id.download_time,
                        DateUtils.formatDate(new Date(), "HH:mm"));
            } else {
                // At 100 a default sound is added and setLatestEventInfo replaces the progress
                // layout with the product name and completion text. Tapping then opens the file at
                // downloadPath as an Android package.
                adapter.notification.flags = Notification.FLAG_AUTO_CANCEL;
                adapter.notification.defaults = Notification.DEFAULT_SOUND;
                Uri packageURI = Uri.fromFile(new File(adapter.downloadPath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(packageURI,
                        "application/vnd.android.package-archive");
                PendingIntent contentIntent = PendingIntent.getActivity(
                        adapter.context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                adapter.notification
                        .setLatestEventInfo(
                                adapter.context,
                                adapter.selectedData.productName,
                                adapter.context
                                        .getString(AppResources.string.download_complete),
                                contentIntent);
            }
            // Notifying again under the same id replaces the shown notification instead of adding
            // a new one.
            adapter.notificationManager.notify(1021, adapter.notification);
            break;
		case 2:
			adapter.showDownloadNotification(adapter.selectedData);
			break;
		case 3:
			// Failure shows the product name with the failed text and an empty intent, and can be
			// swiped away.
			adapter.notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent1 = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(adapter.context,
                    0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            adapter.notification.setLatestEventInfo(adapter.context,
            		adapter.selectedData.productName, adapter.context.getString(
                            AppResources.string.download_failed), contentIntent);
            adapter.notificationManager.notify(1021, adapter.notification);
			break;
		}
	}

}
