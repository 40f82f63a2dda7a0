/*
 * Carries a g.SINA share forward slice by slice. Each time the three-argument callback runs, it
 * cuts the next piece of data.shareText (up to 140 chars) starting at ShareHelper.shareTextLength.
 * It then advances that offset and registers itself with the controller again, so the chain ends
 * once the offset reaches the text's length.
 */
package valritor.note.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;

class SinaShareContinueListener implements SocializeListeners.SnsPostListener {
    final SinaShareClickListener parent;
    
    private final ShareData data;
    private final UMSocialService controller;
    private final Activity activity;
    
    SinaShareContinueListener(final SinaShareClickListener parent, final ShareData data, final UMSocialService controller, final Activity activity) {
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
	if(!TextUtils.isEmpty(ShareHelper.shareText) && TextUtils.equals(ShareHelper.shareText, data.shareText) && ShareHelper.shareTextLength < ShareHelper.shareText.length()) {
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
