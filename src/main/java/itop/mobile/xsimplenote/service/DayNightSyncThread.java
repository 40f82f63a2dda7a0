/*
 * Runs one cloud sync on its own thread under the DayNightChangeService class lock, so syncs never
 * overlap; syncEnabled is true only while startCloud runs, and afterwards the service's handler,
 * if set, gets message 1.
 */
package itop.mobile.xsimplenote.service;

import valritor.note.async.CloudSyncHelper;

/**
 * 进行云同步操作
 *
 */
class DayNightSyncThread extends Thread {
	final DayNightChangeService service;

	DayNightSyncThread(DayNightChangeService sv) {
		super();
		service = sv;
	}
	
	public void run() {
		synchronized (DayNightChangeService.class) {
			CloudSyncHelper.syncEnabled = true;
			CloudSyncHelper.startCloud(service.getBaseContext());
			
			if (null != service.handler)
				service.handler.sendEmptyMessage(1);
			
			CloudSyncHelper.syncEnabled = false;
		}
	} 
}
