/*
 * Runs the owning task's download of one URL on whichever thread executes it, and prints any
 * exception's stack trace instead of letting it escape.
 */
package itop.mobile.xsimplenote.util;

class DownloadRunnable implements Runnable {
	final DownloadTask owner;
	
	private final String url;

	DownloadRunnable(DownloadTask downloadTask, String url) {
		this.owner = downloadTask;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			owner.downloadFile(this.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
