package com.valritor.market;

/**
 * Downloads the app of the detail screen from the given address (run on its own thread).
 */
class DownloadRunnable implements Runnable {
    final AppDetailActivity activity;
    private final String url;

    DownloadRunnable(AppDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            activity.downloadApk(url);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure clears the flag, so the detail screen is no longer marked as
            // downloading.
            activity.downloading = false;
        }
    }
}
