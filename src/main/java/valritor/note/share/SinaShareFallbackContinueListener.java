/*
 * Sends the rest of a g.SINA share in slices of at most 140 chars, one per run of the
 * three-argument callback. It reads and advances the shared ShareHelper.shareTextLength offset and
 * re-registers itself until the whole text is out.
 */
package valritor.note.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;

class SinaShareFallbackContinueListener implements SocializeListeners.SnsPostListener {
    final SinaShareFallbackClickListener parent;
    
    private final ShareData data;
    private final UMSocialService controller;
    private final Activity activity;
    
    SinaShareFallbackContinueListener(final SinaShareFallbackClickListener parent, final ShareData data, final UMSocialService controller, final Activity activity) {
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
	    final SinaShareContent content = new SinaShareContent();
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
	    controller.a(activity, g.SINA, this);
	}
    }
}
