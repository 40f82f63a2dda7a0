/*
 * Background thread that rebuilds a service's reminder alarms: it reads all undeleted notes into
 * the service's noteList, cancels the existing alarms, then schedules reminders from that fresh
 * list.
 */
package itop.mobile.xsimple.alkservice;

import itop.mobile.xsimplenote.common.AccountInfo;

class ReminderLoadThread extends Thread {

	final AlkNoteRemindService service;

	ReminderLoadThread(AlkNoteRemindService service) {
		this.service = service;
	}

	@Override
	public void run() {
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.loadFromPrefs(service);
		service.noteList = service.noteDb.noteInfo_SearchAllWithUnDel();
		service.cancelAllAlarms();
		service.scheduleReminders();
	}
}
