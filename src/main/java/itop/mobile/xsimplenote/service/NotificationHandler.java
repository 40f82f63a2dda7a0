/*
 * Handles two messages: 0 posts a "syncing" notification and 1 removes it, then sends the
 * service's refresh and cloud-finish broadcasts. Both cases use notification id 10000 and the
 * static DayNightChangeService.notificationManager. Case 0 fills that field, so case 1 expects it
 * to be set already.
 */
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

	/**
	 * The no-argument super() binds the handler to the looper of the thread that builds it, so it
	 * must be built on a thread that has a looper.
	 */
	NotificationHandler(DayNightChangeService sv) {
		super();
		service = sv;
	}
	
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
			case 0: {
				DayNightChangeService.notificationManager = (NotificationManager) 
										service.getSystemService(
										Service.NOTIFICATION_SERVICE);
				
				Intent inintent = new Intent();  
	            PendingIntent pdIntent = PendingIntent.getActivity(
	            			service, 0, inintent, 
	            			PendingIntent.FLAG_CANCEL_CURRENT); 
	            
	            //创建一个Notification  
	            //设置Notification的事件消息 
	            Notification notify = new Notification.Builder(service.getBaseContext())
	            			.setSmallIcon(R.drawable.app_icon).setTicker("正在同步中...")
	            			.setWhen(System.currentTimeMillis()).setContentTitle("易趣记事本")
	            			.setContentText("正在同步中...").setContentIntent(pdIntent).build();
	            // Plain assignment replaces every flag the builder set with auto-cancel alone, so
	            // tapping the notification dismisses it.
	            notify.flags = Notification.FLAG_AUTO_CANCEL;
	            //发送Notification  
	            DayNightChangeService.notificationManager.notify(10000, notify);
				break;
			}
			case 1: {
				//取消Notification
				DayNightChangeService.notificationManager.cancel(10000); 
				
				service.sendAutoRefreshBroadcast();
				
				service.sendCloudFinishBroadcasts();
				break;
			}
			// Any other message code is ignored.
			default: {
				
				break;
			}
		}
	} 
}
