/*
 * Listener for a social share post. It does nothing on start, and on completion, whatever the
 * platform or status code, it makes the main view start its background task.
 */
package itop.mobile.xsimplenote.alkview;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * AlkMainView listener
 */
class SharePostListener implements SocializeListeners.SnsPostListener {

    final AlkMainView mainView;

    SharePostListener(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
    	mainView.startBackgroundTask();
    }
}
