/*
 * Listener registered with an image-capable g.WEIXIN_CIRCLE share when no image is set. Both of
 * its callbacks do nothing.
 */
package valritor.note.share;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinCircleImageFallbackEmptyListener implements SocializeListeners.SnsPostListener {
    /**
     * Keeps the WeixinCircleImageFallbackShareClickListener that registered it.
     */
    final WeixinCircleImageFallbackShareClickListener parent;
    WeixinCircleImageFallbackEmptyListener(final WeixinCircleImageFallbackShareClickListener parent) {
	this.parent = parent;
	
    }
    @Override
    public void a() {
    }
    @Override
    public void a(final g platform, final int stCode, final m_2 entity) {
    }
}
