/*
 * Listener registered with an image-capable g.WEIXIN_CIRCLE share when no image path is set. Its
 * callbacks do nothing.
 */
package valritor.note.share;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinCircleImageShareEmptyListener implements SocializeListeners.SnsPostListener {
    /**
     * Keeps the WeixinCircleImageShareClickListener that registered it.
     */
    final WeixinCircleImageShareClickListener parent;
    WeixinCircleImageShareEmptyListener(final WeixinCircleImageShareClickListener parent) {
	this.parent = parent;
	
    }
    @Override
    public void a() {
    }
    @Override
    public void a(final g platform, final int stCode, final m_2 entity) {
    }
}
