/*
 * On click, prepares a g.WEIXIN_CIRCLE CircleShareContent with a fixed link and data.shareText.
 * With an image path, it attaches a UMImage and passes the text and path to
 * ShareHelper.shareImageToWeChat. Otherwise it gives the content to the controller along with a
 * WeixinCircleImageShareEmptyListener.
 */
package valritor.note.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.a.a_2;
import com.umeng.socialize.weixin.media.CircleShareContent;

class WeixinCircleImageShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    private final Activity activity;
    private final ShareData data;
    private final UMSocialService controller;
    
    WeixinCircleImageShareClickListener(final Activity activity, final ShareData data, final UMSocialService controller) {
	this.activity = activity;
	this.data = data;
	this.controller = controller;
    }
    @Override
    public void a(final Context context, final m_2 snsPlatform, final SocializeListeners.SnsPostListener listener) {
	// The a_2 instance is rebuilt from the activity and app id string on every click.
	final a_2 weixinApi = new a_2(activity, "YOUR_WEIXIN_APP_ID");
	weixinApi.d(true);
	weixinApi.i();
	final CircleShareContent content = new CircleShareContent();  //分享内容:分享APP朋友圈时weixin使用
	content.c("http://memo.example");
	content.e(data.shareText);
	// Only null selects the controller path, so an empty image path still goes to
	// ShareHelper.shareImageToWeChat, and the controller is not called.
	if(data.imagePath != null) {
	    System.out.println("data.shareContent = " + data.shareText);
	    content.e(data.shareText);
	    content.a(new UMImage(activity, data.imagePath));
	    ShareHelper.shareImageToWeChat(activity,data.shareText, data.imagePath);
	}else {
	    controller.a(content);
	    controller.a(activity, g.WEIXIN_CIRCLE, new WeixinCircleImageShareEmptyListener(this));
	}
    }
}
