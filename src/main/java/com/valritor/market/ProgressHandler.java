/*
 * Updates the download notification of the app detail screen on the thread of this Handler's
 * Looper. Message 2 asks the activity to show the notification, and message 1 redraws its bar,
 * percent text and clock from arg1. Message 2 must come first, because message 1 does nothing
 * while the activity's notification or manager is null.
 */
package com.valritor.market;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.DateUtils;

import java.util.Date;

/**
 * Download progress of the app detail screen: message 2 shows the download notification, message 1
 * moves its progress to arg1 percent.
 */
class ProgressHandler extends Handler {
    final AppDetailActivity activity;

    ProgressHandler(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (activity.notification == null || activity.notificationManager == null) {
                return;
            }
            // Clamps the value to 100, so an arg1 of 130 shows a full bar and "100%".
            int progress = Math.min(msg.arg1, 100);
            activity.notification.contentView.setProgressBar(R.id.downloadProgress, 100, progress, false);
            activity.notification.contentView.setTextViewText(R.id.textDownloadProgress, progress + "%");
            activity.notification.contentView.setTextViewText(R.id.downloadTimeView,
                    DateUtils.formatDate(new Date(), "HH:mm"));
            if (progress >= 100) {
                // Once the download is complete, tapping the notification dismisses it.
                activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
            activity.notificationManager.notify(AppDetailActivity.NOTIFICATION_ID, activity.notification);
            break;
        case 2:
            activity.showDownloadNotification();
            break;
        default:
            break;
        }
    }
}
