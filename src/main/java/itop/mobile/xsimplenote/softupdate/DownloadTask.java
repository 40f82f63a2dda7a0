/*
 * Runs a download of one URL through the service on its own thread; any exception is only printed
 * and the thread ends.
 */
package itop.mobile.xsimplenote.softupdate;

class DownloadTask implements Runnable{
	private final String url;
	
	final SoftUpdateService service;

	DownloadTask(SoftUpdateService paramSoftUpdateService, String downloadUrl) {
		this.service = paramSoftUpdateService;
		url = downloadUrl;
	}

	public void run() {
		try {
			service.downloadFile(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
