/*
 * Runs adapter.downloadApk for one URL on its own thread and prints any exception it throws.
 */
package com.valritor.market;

class DownloadTask implements Runnable {
	final AppListAdapter adapter;
	private final String url;

	DownloadTask(AppListAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			adapter.downloadApk(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
