/*
 * Starts a g.SINA share when its platform entry is clicked. It resets the shared
 * ShareHelper.shareText and shareTextLength, puts the first slice of data.shareText (at most 140
 * chars) and any image into a SinaShareContent, and hands that to the controller. The controller
 * call is chained to a SinaShareContinueListener, which sends the rest.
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

class SinaShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    
    private final ShareData data;
    private final Activity activity;
    private final UMSocialService controller;
    
    SinaShareClickListener(final ShareData data, final Activity activity, final UMSocialService controller) {
	this.data = data;
	this.activity = activity;
	this.controller = controller;
    }
    
    @Override
    public void a(final Context context, final m_2 snsPlatform, final SocializeListeners.SnsPostListener listener) {
	// Both shared fields are cleared first so that a chain left over from an earlier share
	// restarts at offset zero.
	ShareHelper.shareText = null;
	ShareHelper.shareTextLength = 0;
	final SinaShareContent content = new SinaShareContent();
	ShareHelper.shareText = data.shareText;
	// 超过140字的部分由回调分段继续发送
	int shareContentSubLength = ShareHelper.shareText.length();
	// A 300-char text gives a first slice of chars 0 to 139 and an offset of 140. A 90-char text
	// goes out whole with an offset of 90.
	if(shareContentSubLength > 140) {
	    shareContentSubLength = 140;
	}
	String remainShareText = ShareHelper.shareText.substring(0, shareContentSubLength);
	content.e(remainShareText);
	ShareHelper.shareTextLength += shareContentSubLength;
	if(!TextUtils.isEmpty(data.imagePath)) {
	    content.a(new UMImage(activity, data.imagePath));
	}
	controller.a(content);
	controller.a(activity, g.SINA, new SinaShareContinueListener(this, data, controller, activity));
    }
}
