/*
 * Share callback. The three-argument a starts the view's background task after every share result
 * and ignores all of its arguments, including eCode. The no-argument a does nothing.
 */
package itop.mobile.xsimplenote.alkview;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final AlkBehindView view;

    ShareResultListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform, int eCode, com.umeng.socialize.bean.m_2 entity) {
        this.view.startBackgroundTask();
    }
}
