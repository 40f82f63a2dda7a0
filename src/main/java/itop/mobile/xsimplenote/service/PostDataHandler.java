/*
 * Handles only message 0, which empties the stored statistics through the application's push
 * database; any other code is ignored.
 */
package itop.mobile.xsimplenote.service;

import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.database.StatisticsDao;

class PostDataHandler extends Handler {
	final PostDataService service;

	PostDataHandler(PostDataService sv) {
		super();
		service = sv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			case 0: {
				StatisticsDao statisticsDao = 
				ValritorApplication.getInstance().getPushDatabase();
				
				// If no database is available, nothing is cleared and the message is dropped.
				if (null != statisticsDao) {
					statisticsDao.clearStatistics();
				}
				break;
			}
			default: {
				
				break;
			}
		}
	}
}
