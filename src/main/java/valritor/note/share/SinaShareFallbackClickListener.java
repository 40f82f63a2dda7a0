/*
 * Begins a g.SINA share on click. It resets ShareHelper.shareText and shareTextLength, puts the
 * first slice (at most 140 chars) and any image into a SinaShareContent, and passes it to the
 * controller chained to a SinaShareFallbackContinueListener.
 */
package valritor.note.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

class SinaShareFallbackClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    
    private final ShareData data;
    private final Activity activity;
    private final UMSocialService controller;
    
    SinaShareFallbackClickListener(final ShareData data, final Activity activity, final UMSocialService controller) {
	this.data = data;
	this.activity = activity;
	this.controller = controller;
    }
    
    @Override
    public void a(final Context context, final m_2 snsPlatform, final SocializeListeners.SnsPostListener listener) {
	ShareHelper.shareText = null;
	ShareHelper.shareTextLength = 0;
	final SinaShareContent content = new SinaShareContent();
	ShareHelper.shareText = data.shareText;
	// 超过140字的部分由回调分段继续发送
	int shareContentSubLength = ShareHelper.shareText.length();
	if(shareContentSubLength > 140) {
	    shareContentSubLength = 140;
	}
	String remainShareText = ShareHelper.shareText.substring(0, shareContentSubLength);
	content.e(remainShareText);
	ShareHelper.shareTextLength += shareContentSubLength;
	// TextUtils.isEmpty skips the image for both a null and an empty path.
	if(!TextUtils.isEmpty(data.imagePath)) {
	    content.a(new UMImage(activity, data.imagePath));
	}
	controller.a(content);
	// The new listener gets this same ShareData, so its later slices come from data.shareText,
	// starting at the offset stored here.
	controller.a(activity, g.SINA, new SinaShareFallbackContinueListener(this, data, controller, activity));
    }
}
