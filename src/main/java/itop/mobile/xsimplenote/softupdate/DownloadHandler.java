/*
 * Turns numbered messages from the update service's worker threads into notification and state
 * changes on the handler's thread. Code 2 shows the progress notification and marks a download as
 * running. Code 1 updates progress, or at 100 switches to a tap-to-install notice and stops the
 * service. Code 3 shows a network-lost notice, 4 opens the update dialog and 0 removes the
 * notification. Every code except 4 reads or writes the service's notification, downloading flag
 * or download path.
 */
package itop.mobile.xsimplenote.softupdate;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.DateUtils;

import java.io.File;
import java.util.Date;

class DownloadHandler extends Handler {
    final SoftUpdateService service;

    DownloadHandler(SoftUpdateService paramSoftUpdateService)
    {
      this.service = paramSoftUpdateService;
    }

    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 2:
        this.service.showDownloadNotification();
        this.service.downloading = true;
        break;
      case 0:
        service.notificationManager.cancel(0);
        service.downloading = false;
        break;
      case 1:
    	  int progress = msg.arg1;
          // Below 100 only the bar, percent label and clock in the existing custom view change;
          // the notification object must already exist, which message 2 ensures before any 1 is
          // sent.
          if (progress < 100) {
            service.notification.flags = Notification.FLAG_AUTO_CANCEL;
            
            service.notification.contentView.setTextViewText(R.id.download_progress_tv_id,progress+"%");
            service.notification.contentView.setProgressBar(R.id.download_progress_bar_id, 100, progress, false);
            service.notification.contentView.setTextViewText(R.id.download_time_tv_id, DateUtils.formatDate(new Date(), "HH:mm"));
            
          } else {
            service.notification.flags = Notification.FLAG_AUTO_CANCEL;
            service.notification.defaults = Notification.DEFAULT_SOUND;
            // The tap intent points at the path recorded when the download began, with the
            // package-archive MIME type so the system installer opens it.
            File tfile = new File(service.downloadPath);
            Uri uri = Uri.fromFile(tfile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            service.setNotificationInfo(service.getString(R.string.app_name), service.getString(R.string.finish_install_str), contentIntent);
            service.stopSelf();
            service.downloading = false;
          }
          // This reads the field after setNotificationInfo has replaced the object, so the new
          // notice is the one posted.
          service.notificationManager.notify(0, service.notification);
          break;
      case 3:
    	  //网络断开时，提示用户
    	  service.notification.flags = Notification.FLAG_AUTO_CANCEL;
    	  Intent intent = new Intent();
          PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          service.setNotificationInfo(service.getString(R.string.app_name), service.getString(R.string.download_net_stop_str), contentIntent);
          service.stopSelf();
          service.downloading = false;
          service.notificationManager.notify(0, service.notification);
    	  break;
      case 4:
	    	  service.showUpdateDialog();
	      break;
      default:
        break;
      }
    }
  }
