/*
 * Begins a g.TENCENT share on click. It clears ShareHelper.shareText and shareTextLength, puts the
 * first piece of data.shareText (up to 140 chars) and any image into a TencentWbShareContent, and
 * passes it to the controller chained to a TencentWeiboFallbackContinueListener.
 */
package valritor.note.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;

class TencentWeiboShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    
    private final ShareData data;
    private final Activity activity;
    private final UMSocialService controller;
    
    TencentWeiboShareClickListener(final ShareData data, final Activity activity, final UMSocialService controller) {
	this.data = data;
	this.activity = activity;
	this.controller = controller;
    }
    
    @Override
    public void a(final Context context, final m_2 snsPlatform, final SocializeListeners.SnsPostListener listener) {
	ShareHelper.shareText = null;
	ShareHelper.shareTextLength = 0;
	final TencentWbShareContent content = new TencentWbShareContent();
	ShareHelper.shareText = data.shareText;
	// 超过140字的部分由回调分段继续发送
	int shareContentSubLength = ShareHelper.shareText.length();
	if(shareContentSubLength > 140) {
	    shareContentSubLength = 140;
	}
	String remainShareText = ShareHelper.shareText.substring(0, shareContentSubLength);
	content.e(remainShareText);
	// The offset starts at the slice length, for example 140 for a 200-char text, and that is
	// where the continuation listener resumes.
	ShareHelper.shareTextLength += shareContentSubLength;
	if(!TextUtils.isEmpty(data.imagePath)) {
	   content.a(new UMImage(activity, data.imagePath));
	}
	controller.a(content);
	controller.a(activity, g.TENCENT, new TencentWeiboFallbackContinueListener(this, data, controller, activity));
    }
}
