/*
 * Listener registered with a g.WEIXIN_CIRCLE share made without an image. Both of its callbacks
 * ignore their input.
 */
package valritor.note.share;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinCircleFallbackEmptyListener implements SocializeListeners.SnsPostListener {
    /**
     * Keeps the WeixinCircleFallbackShareClickListener that registered it.
     */
    final WeixinCircleFallbackShareClickListener parent;
    WeixinCircleFallbackEmptyListener(final WeixinCircleFallbackShareClickListener parent) {
	this.parent = parent;
	
    }
    @Override
    public void a() {
    }
    @Override
    public void a(final g platform, final int stCode, final m_2 entity) {
    }
}
