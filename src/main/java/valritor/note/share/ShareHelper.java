/*
 * Builds a custom share board through the Umeng UMSocialService and sends notes directly through
 * the WeChat and QQ SDKs. Each board method registers four platform entries plus a paging_more_str
 * entry, each holding a click listener from this package, sets the note text and optional image on
 * the service, and ends with umengService.a(activity, false). The click listeners share state with
 * this class through the static shareText and shareTextLength. The WeChat helpers check the path
 * and the file before sending a request stamped by appendTimestamp, and shareToQQ must set
 * tencentInstance before shareToQzone uses it.
 */
package valritor.note.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import itop.mobile.xsimplenote.R;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper {
    /**
     * App id given to each WXAPIFactory.createWXAPI call below and to registerApp in
     * shareTextToWeChat.
     */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * WeiboShareClickListener resets this to null at the start of every click and then sets it to
     * the full note text.
     */
    static String shareText;
    /**
     * Length of the text WeiboShareClickListener actually posts, at most 140; it is reset to 0 on
     * each click before being increased.
     */
    static int shareTextLength;
    /**
     * Sent as req_type in shareToQQ; this class only reads it.
     */
    private static int qqShareType = 1;
    /**
     * Cached by getUmengService only; the share methods below use their own local umengService
     * variables, which shadow this field.
     */
    private static UMSocialService umengService;
    /**
     * Created in shareToQQ and read by shareToQzone, so shareToQzone depends on shareToQQ having
     * run first.
     */
    private static Tencent tencentInstance;

    /**
     * The signature is written back into note.shareText, so every listener built below and any
     * later call on the same ShareData see the signed text.
     */
    public static void shareNoteToPlatforms(final ShareData note, final Activity activity) {
        // The suffix is appended only once: text that already ends in a "…来自" signature (a note
        // shared from the list, the default text of ShareData) keeps just that one.
        if (!note.shareText.contains("…来自")) {
            note.shareText = note.shareText + " …来自易趣记事本(http://share.example/p/d!n ) ";
        }

        // Uses a fresh lookup with "com.umeng.share" rather than the value cached by
        // getUmengService; each entry built next receives its click listener in k.
        final UMSocialService umengService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
        // Each entry takes a key string, a label from string resources and an icon drawable. The
        // keys "copy_link", "copy_link_1", "copy_link_2" and "copy_link_5" are reused unchanged by
        // the other two board methods.
        final com.umeng.socialize.bean.a_2 shareTencent = new com.umeng.socialize.bean.a_2("copy_link_1",
                activity.getString(R.string.umeng_socialize_text_tencent_key), R.drawable.umeng_socialize_tx_on);
        shareTencent.k = new WeiboShareClickListener(note, activity,
                 umengService);
        final com.umeng.socialize.bean.a_2 shareSina = new com.umeng.socialize.bean.a_2("copy_link",
                activity.getString(R.string.umeng_socialize_text_sina_key), R.drawable.umeng_socialize_sina_on);
        shareSina.k = new SinaShareClickListener(note, activity, umengService);
        final com.umeng.socialize.bean.a_2 shareWeixin = new com.umeng.socialize.bean.a_2("copy_link_5",
                activity.getString(R.string.umeng_socialize_text_weixin_key), R.drawable.umeng_socialize_wechat);
        shareWeixin.k = new WeixinCircleShareClickListener(activity, note, umengService);

        new com.umeng.socialize.sso.p().i();
        new com.umeng.socialize.sso.b_2().i();
        final com.umeng.socialize.bean.a_2 shareCircle = new com.umeng.socialize.bean.a_2("copy_link_2",
                activity.getString(R.string.umeng_socialize_text_weixin_circle_key), R.drawable.umeng_socialize_wxcircle);
        shareCircle.k =  new WeixinCircleImageShareClickListener(activity,note, umengService);
        final com.umeng.socialize.sso.l qzone = new com.umeng.socialize.sso.l(activity, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        umengService.a().a(qzone);

        // The same four g constants each get their own b call here, whereas shareNoteWithListener
        // passes all four in one array.
        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.TENCENT });
        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.SINA });
        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.WEIXIN_CIRCLE });
        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.WEIXIN });

        final com.umeng.socialize.bean.a_2 next = new com.umeng.socialize.bean.a_2("zzzzzzzzz",
                activity.getString(R.string.paging_more_str), R.drawable.umeng_sociaumeng_socialize_more);
        next.k = new ShareMoreClickListener(note, activity);

        // Text is always set; an image is added only for a non-null imagePath.
        umengService.a(note.shareText);
        if (note.imagePath != null) {
            umengService.a((UMediaObject) new UMImage(activity, note.imagePath));
        }

        // Entries are added in the order Weixin circle, Tencent, Sina, Weixin and then
        // paging_more_str, which is not the order in which they were built.
        umengService.a().a(shareCircle);
        umengService.a().a(shareTencent);
        umengService.a().a(shareSina);
        umengService.a().a(shareWeixin);
        umengService.a().a(next);

        umengService.a(activity, false);
    }

    /**
     * Creates the service for "com.umeng.share" on the first call and returns that same cached
     * instance afterwards.
     */
    public static UMSocialService getUmengService() {
        if (umengService == null) {
            umengService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
        }
        return umengService;
    }

    /**
     * Behaves the same as shareNoteToPlatforms, including appending the signature.
     */
    public static void shareNoteWithDefaults(final ShareData note, final Activity activity) {
        ShareHelper.shareNoteToPlatforms(note, activity);
    }

    /**
     * Builds the same board as shareNoteToPlatforms but with the Fallback and TencentWeibo
     * listener classes, and without appending the signature, so note.shareText is shown as given.
     */
    public static void shareNoteToPlatformsAlt(final ShareData note, final Activity activity) {
        final UMSocialService umengService = com.umeng.socialize.controller.a_2.a("com.umeng.share");

        final com.umeng.socialize.bean.a_2 shareTencent = new com.umeng.socialize.bean.a_2("copy_link_1",
                activity.getString(R.string.umeng_socialize_text_tencent_key), R.drawable.umeng_socialize_tx_on);
        shareTencent.k = new TencentWeiboShareClickListener(note, activity, umengService);
        final com.umeng.socialize.bean.a_2 shareSina = new com.umeng.socialize.bean.a_2("copy_link",
                activity.getString(R.string.umeng_socialize_text_sina_key), R.drawable.umeng_socialize_sina_on);
        shareSina.k = new SinaShareFallbackClickListener(note, activity, umengService);
        final com.umeng.socialize.bean.a_2 shareWeixin = new com.umeng.socialize.bean.a_2("copy_link_5",
                activity.getString(R.string.umeng_socialize_text_weixin_key), R.drawable.umeng_socialize_wechat);
        shareWeixin.k = new WeixinCircleFallbackShareClickListener(activity, note, umengService);

        new com.umeng.socialize.sso.p().i();
        new com.umeng.socialize.sso.b_2().i();
        final com.umeng.socialize.bean.a_2 shareCircle = new com.umeng.socialize.bean.a_2("copy_link_2",
                activity.getString(R.string.umeng_socialize_text_weixin_circle_key), R.drawable.umeng_socialize_wxcircle);
        shareCircle.k  = new WeixinCircleImageFallbackShareClickListener(activity, note, umengService);
        final com.umeng.socialize.sso.l qzone = new com.umeng.socialize.sso.l(activity, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        umengService.a().a(qzone);

        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.TENCENT });
        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.SINA });
        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.WEIXIN_CIRCLE });
        umengService.a().b(new com.umeng.socialize.bean.g[] { com.umeng.socialize.bean.g.WEIXIN });

        final com.umeng.socialize.bean.a_2 next = new com.umeng.socialize.bean.a_2("zzzzzzzzz",
                activity.getString(R.string.paging_more_str), R.drawable.umeng_sociaumeng_socialize_more);
        next.k = new ShareMoreFallbackListener(note, activity);
        umengService.a(note.shareText);
        if (note.imagePath != null) {
            umengService.a((UMediaObject) new UMImage(activity, note.imagePath));
        }

        umengService.a().a(shareCircle);
        umengService.a().a(shareTencent);
        umengService.a().a(shareSina);
        umengService.a().a(shareWeixin);
        umengService.a().a(next);

        umengService.a(activity, false);
    }

    private void initShare() {
    }

    /**
     * The board of shareNoteToPlatforms for a share whose result counts (sharing the app for more
     * cloud space): each platform entry posts the note itself and hands the result to listener.
     */
    public static void shareNoteWithListener(final ShareData note, final Activity activity,
            final SocializeListeners.SnsPostListener listener) {
        final UMSocialService umengService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
        // These are parallel arrays: index i gives one entry's platform, key, label and icon.
        // Example: i = 2 builds the "copy_link" entry with the Sina label and icon, which posts to
        // g.SINA. Their order matches the add order of the other board methods.
        final com.umeng.socialize.bean.g[] platforms = { com.umeng.socialize.bean.g.WEIXIN_CIRCLE,
                com.umeng.socialize.bean.g.TENCENT, com.umeng.socialize.bean.g.SINA, com.umeng.socialize.bean.g.WEIXIN };
        final String[] keys = { "copy_link_2", "copy_link_1", "copy_link", "copy_link_5" };
        final int[] names = { R.string.umeng_socialize_text_weixin_circle_key, R.string.umeng_socialize_text_tencent_key,
                R.string.umeng_socialize_text_sina_key, R.string.umeng_socialize_text_weixin_key };
        final int[] icons = { R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_tx_on,
                R.drawable.umeng_socialize_sina_on, R.drawable.umeng_socialize_wechat };
        umengService.a().b(platforms);
        for (int i = 0; i < platforms.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own platform rather
            // than reading the loop index.
            final com.umeng.socialize.bean.g platform = platforms[i];
            final com.umeng.socialize.bean.a_2 entry = new com.umeng.socialize.bean.a_2(keys[i],
                    activity.getString(names[i]), icons[i]);
            // Each click builds new content from the note and passes platform together with the
            // caller's listener, not the one supplied to the click.
            entry.k = new SocializeListeners.OnSnsPlatformClickListener() {
                @Override
                public void a(final Context context, final com.umeng.socialize.bean.m_2 snsPlatform,
                        final SocializeListeners.SnsPostListener unused) {
                    final BaseShareContent content = new BaseShareContent();
                    content.e(note.shareText);
                    // A null or empty imagePath sends text only.
                    if (!TextUtils.isEmpty(note.imagePath)) {
                        content.a(new UMImage(activity, note.imagePath));
                    }
                    umengService.a(content);
                    umengService.a(activity, platform, listener);
                }
            };
            umengService.a().a(entry);
        }
        final com.umeng.socialize.bean.a_2 next = new com.umeng.socialize.bean.a_2("zzzzzzzzz",
                activity.getString(R.string.paging_more_str), R.drawable.umeng_sociaumeng_socialize_more);
        next.k = new ShareMoreClickListener(note, activity);
        umengService.a().a(next);

        // Board-level text and image are set as in shareNoteToPlatforms, here after all entries
        // are added.
        umengService.a(note.shareText);
        if (note.imagePath != null) {
            umengService.a((UMediaObject) new UMImage(activity, note.imagePath));
        }
        umengService.a(activity, false);
    }

    /**
     * Sends an image file to WeChat with title used as both title and description. It returns
     * without sending when context is null or imgPath is null or empty, and shows a toast naming
     * the path when the file does not exist.
     */
    static void shareImageToWeChat(final Context context, final String title, final String imgPath) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (context == null || TextUtils.isEmpty(imgPath)) {
            return;
        }
        final File file = new File(imgPath);
        if (!file.exists()) {
            final String text = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, text + " path = " + imgPath, Toast.LENGTH_LONG).show();
            return;
        }

        final WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imgPath);

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = title;
        msg.title = title;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces a transaction id such as "img12345" when the clock reads 12345 ms.
        req.transaction = appendTimestamp("img");
        // Scene 1 corresponds to the friend != 0 case documented on shareTextToWeChat.
        req.scene = 1;
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * Appends the current epoch milliseconds to id; a null id yields the digits alone, e.g. null
     * at 12345 ms gives "12345".
     */
    private static String appendTimestamp(final String id) {
        return id == null ? String.valueOf(System.currentTimeMillis()) : id + System.currentTimeMillis();
    }

    /**
     * Works like shareImageToWeChat but also attaches a thumbnail decoded from the file, and it
     * assigns no scene, so the request keeps the scene SendMessageToWX.Req starts with.
     */
    static void shareBitmapToWeChat(final Context context, final String title, final String imgPath) {
        System.out.println("sharebyWeChatBmp");
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (context == null || TextUtils.isEmpty(imgPath)) {
            return;
        }
        final File file = new File(imgPath);
        if (!file.exists()) {
            final String text = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, text + " path = " + imgPath, Toast.LENGTH_LONG).show();
            return;
        }
        // decodeFile may return null for an undecodable file; then no thumbnail is set.
        final Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        final WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imgPath);

        final WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = title;
        msg.mediaObject = imgObj;
        if (bmp != null) {
            // Scaled to exactly 150 by 150 whatever the aspect ratio, so a 600 by 300 image
            // becomes a stretched square; true enables filtering.
            final Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.setThumbImage(thumb);
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("img");
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * 分享文字到微信
     * @param context
     * @param friend
     *            0 分享到微信好友 否则 分享朋友圈
     */
    private static void shareTextToWeChat(final Context context, final int friend) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
        final WXWebpageObject webpage = new WXWebpageObject();
        final WXTextObject textObj = new WXTextObject();
        textObj.text = "hello world";

        final WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = "hello world0";
        msg.description = "hello world1";

        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        msg.setThumbImage(thumb);

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = friend == 0 ? 0
                : 1;
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Fills a Bundle with qqShareType as req_type, the note text as summary, and imagePath both as
     * targetUrl and as the single imageUrl entry, then hands it to shareToQzone. It also replaces
     * tencentInstance, which shareToQzone needs.
     */
    private static void shareToQQ(final Context context, final ShareData note) {
        tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        final Bundle params = new Bundle();
        params.putInt("req_type", qqShareType);
        params.putString("summary", note.shareText);
        params.putString("targetUrl", note.imagePath); // 内容地址
        final ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(note.imagePath);
        params.putStringArrayList("imageUrl", imgs);
        shareToQzone(context, params);

    }

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException, and
     * tencentInstance must already be set by shareToQQ. Results go to a new QzoneShareListener.
     */
    private static void shareToQzone(final Context context, final Bundle params) {
        tencentInstance.shareToQzone((Activity) context, params, new QzoneShareListener(context));
    }

}
