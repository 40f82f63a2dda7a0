/*
 * Sends the remainder of a g.TENCENT share in slices of at most 140 chars, one per run of the
 * three-argument callback. It uses the shared ShareHelper.shareText and shareTextLength as source
 * and offset. It is built with a WeiboShareClickListener parent and registers itself again after
 * each slice.
 */
package valritor.note.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.TencentWbShareContent;

class TencentWeiboPostListener implements SocializeListeners.SnsPostListener {
    final WeiboShareClickListener parent;
    
    private final ShareData data;
    private final UMSocialService controller;
    private final Activity activity;
    
    TencentWeiboPostListener(final WeiboShareClickListener parent, final ShareData data, final UMSocialService controller, final Activity activity) {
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
