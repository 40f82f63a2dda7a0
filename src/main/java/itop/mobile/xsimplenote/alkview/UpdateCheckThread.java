/*
 * Runs the version check on its own thread and reports through the setting view's handler. It
 * posts 3 when no network is available; otherwise it posts 4, 2 or 1 for a poor network, a new
 * version or none, matching SettingUpdateHandler's cases.
 */
package itop.mobile.xsimplenote.alkview;

import itop.mobile.xsimplenote.net.NetWorkMonitor;

class UpdateCheckThread extends Thread {

    final AlkSettingView settingView;

    UpdateCheckThread(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void run() {
        if (NetWorkMonitor.isNetworkAvailable(settingView.context)) {
            switch (settingView.checkNewVersion()) {
                case NET_WORK_NOTGOOD:
                    settingView.handler.sendEmptyMessage(4);
                    break;
                case HAVE_NEW_VERSION:
                    settingView.handler.sendEmptyMessage(2);
                    break;
                case HAVE_NO_NEW_VERSION:
                    settingView.handler.sendEmptyMessage(1);
                    break;
            }
        } else {
            settingView.handler.sendEmptyMessage(3);
        }
    }
}
