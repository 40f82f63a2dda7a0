package itop.mobile.xsimplenote.service;

import valritor.note.async.CloudSyncHelper;

/**
 * 进行云同步操作
 */
class SynThread extends Thread {
	final CloudSynService service;

	SynThread(CloudSynService sv) {
		super();
		service = sv;
	}

	@Override
	public void run() {
		// synEnabled stays false while a sync runs, so the service starts no second one meanwhile.
		synchronized (CloudSynService.class) {
			CloudSynService.synEnabled = false;
			// The helper's flag is set only around startCloud and is cleared once that call
			// returns.
			CloudSyncHelper.syncEnabled = true;
			CloudSyncHelper.startCloud(service.getBaseContext());
			CloudSyncHelper.syncEnabled = false;
			CloudSynService.synEnabled = true;
		}
	}
}
