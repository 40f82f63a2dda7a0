/*
 * Listener registered with a text-only g.WEIXIN_CIRCLE share. Both of its callbacks ignore their
 * input.
 */
package valritor.note.share;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinCircleShareEmptyListener implements SocializeListeners.SnsPostListener {
    /**
     * Keeps the WeixinCircleShareClickListener that registered it.
     */
    final WeixinCircleShareClickListener parent;
    WeixinCircleShareEmptyListener(final WeixinCircleShareClickListener parent) {
	this.parent = parent;
	
    }
    @Override
    public void a() {
    }
    @Override
    public void a(final g platform, final int stCode, final m_2 entity) {
    }
}
