/*
 * On click, prepares a g.WEIXIN_CIRCLE share of data.shareText with a fixed link. With an image
 * path, the text and path go to ShareHelper.shareBitmapToWeChat. Otherwise the CircleShareContent
 * is given to the controller with a WeixinCircleShareEmptyListener.
 */
package valritor.note.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.a.a_2;
import com.umeng.socialize.weixin.media.CircleShareContent;

class WeixinCircleShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    private final Activity activity;
    private final ShareData data;
    private final UMSocialService controller;
    
    WeixinCircleShareClickListener(final Activity activity, final ShareData data, final UMSocialService controller) {
	this.activity = activity;
	this.data = data;
	this.controller = controller;
    }
    @Override
    public void a(final Context context, final m_2 snsPlatform, final SocializeListeners.SnsPostListener listener) {
	// A fresh a_2 is built from the activity and app id string for each click, with d(true) then
	// i().
	final a_2 weixinApi = new a_2(activity, "YOUR_WEIXIN_APP_ID");
	weixinApi.d(true);
	weixinApi.i();
	final CircleShareContent content = new CircleShareContent();  //分享内容:分享APP朋友圈时weixin使用
	content.c("http://memo.example");
	content.e(data.shareText);
	// The test is on null only, so an empty path also skips the controller.
	if(data.imagePath != null) {
	    ShareHelper.shareBitmapToWeChat(activity, data.shareText, data.imagePath);
	}else {
	    controller.a(content);
	    controller.a(activity, g.WEIXIN_CIRCLE, new WeixinCircleShareEmptyListener(this));
	}
    }
}
