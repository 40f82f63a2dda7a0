package itop.mobile.xsimplenote.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;

/**
 * 显示和取消同步通知的Handler
 */
class NotificationHandler extends Handler {
	final DayNightChangeService service;

	NotificationHandler(DayNightChangeService sv) {
		super();
		service = sv;
	}
	
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
			// Message 0 shows the sync notification under id 10000, the same id message 1 cancels.
			case 0: {
				DayNightChangeService.notificationManager = (NotificationManager) 
										service.getSystemService(
										Service.NOTIFICATION_SERVICE);
				
				Intent inintent = new Intent();  
	            PendingIntent pdIntent = PendingIntent.getActivity(
	            			service, 0, inintent, 
	            			PendingIntent.FLAG_CANCEL_CURRENT); 
	            
	            //创建一个Notification  
	            Notification notify = new Notification(R.drawable.app_icon,
	            			"正在同步中...", System.currentTimeMillis());
	            notify.flags = Notification.FLAG_AUTO_CANCEL;
	            
	            //设置Notification的事件消息 
	            notify.setLatestEventInfo(service.getBaseContext(), "易趣记事本", 
	                    "正在同步中...", pdIntent);
	            //发送Notification  
	            DayNightChangeService.notificationManager.notify(10000, notify);
				break;
			}
			// Relies on message 0 having set notificationManager first; the refresh and
			// cloud-finish broadcasts go out after the cancel.
			case 1: {
				//取消Notification
				DayNightChangeService.notificationManager.cancel(10000); 
				
				service.sendAutoRefreshBroadcast();
				
				service.sendCloudFinishBroadcasts();
				break;
			}
			default: {
				
				break;
			}
		}
	} 
}
