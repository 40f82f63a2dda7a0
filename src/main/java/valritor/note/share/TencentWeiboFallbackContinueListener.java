/*
 * Continues a g.TENCENT share after its first slice. Each run of the three-argument callback cuts
 * the next piece of data.shareText (up to 140 chars) from the offset in
 * ShareHelper.shareTextLength and wraps it in a TencentWbShareContent. It then advances the offset
 * and re-registers itself with the controller, so the chain ends once the offset reaches the
 * text's length.
 */
package valritor.note.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.TencentWbShareContent;

class TencentWeiboFallbackContinueListener implements SocializeListeners.SnsPostListener {
    final TencentWeiboShareClickListener parent;
    
    private final ShareData data;
    private final UMSocialService controller;
    private final Activity activity;
    
    TencentWeiboFallbackContinueListener(final TencentWeiboShareClickListener parent, final ShareData data, final UMSocialService controller, final Activity activity) {
	this.parent = parent;
	this.data = data;
	this.controller = controller;
	this.activity = activity;
    }
    @Override
    public void a() {
	System.out.println("mController.onStart");
    }
    @Override
    public void a(final g platform, final int stCode, final m_2 entity) {
	// 上一段发送完成后，继续发送剩余文字（每段最多140字）
	if(!TextUtils.isEmpty(ShareHelper.shareText) && ShareHelper.shareTextLength < ShareHelper.shareText.length()) {
	    final TencentWbShareContent content = new TencentWbShareContent();
	    ShareHelper.shareText = data.shareText;
	    int shareContentSubLength = ShareHelper.shareText.length() - ShareHelper.shareTextLength;
	    if(shareContentSubLength > 140) {
		shareContentSubLength = 140;
	    }
	    String remainShareText = ShareHelper.shareText.substring(ShareHelper.shareTextLength, ShareHelper.shareTextLength + shareContentSubLength);
	    remainShareText = ShareHelper.shareText.substring(ShareHelper.shareTextLength, ShareHelper.shareTextLength + shareContentSubLength);
	    content.e(remainShareText);
	    ShareHelper.shareTextLength += shareContentSubLength;
	    controller.a(content);
	    controller.a(activity, g.TENCENT, this);
	}
    }
}
