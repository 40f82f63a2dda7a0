/*
 * Handles a click on the Tencent entry built by shareNoteToPlatforms. It resets ShareHelper's
 * shared text fields, copies the note text into ShareHelper.shareText, and builds a
 * TencentWbShareContent from at most the first 140 characters, plus the image when imagePath is
 * non-empty. It then sets that content on the service and posts to g.TENCENT with a
 * TencentWeiboPostListener that receives this listener, the note, the service and the activity.
 */
package valritor.note.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;

class WeiboShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    private final ShareData note;
    private final Activity activity;
    private final UMSocialService umengService;

    WeiboShareClickListener(final ShareData note, final Activity activity,
            final UMSocialService umengService) {
        this.note = note;
        this.activity = activity;
        this.umengService = umengService;
    }

    @Override
    public void a(final Context context, final com.umeng.socialize.bean.m_2 paltform,
            final SocializeListeners.SnsPostListener listener) {
        ShareHelper.shareText = null;
        ShareHelper.shareTextLength = 0;
        final TencentWbShareContent share2 = new TencentWbShareContent();

        ShareHelper.shareText = note.shareText;

        // Example: 200 characters post the first 140 and leave shareTextLength at 140, while 90
        // characters post all 90; ShareHelper.shareText keeps the full text either way.
        int taillen = ShareHelper.shareText.length();
        if (taillen > 140) {
            taillen = 140;
        }
        share2.e(ShareHelper.shareText.substring(0, taillen));
        ShareHelper.shareTextLength += taillen;
        if (!TextUtils.isEmpty(note.imagePath)) {
            share2.a(new UMImage(activity, note.imagePath));
        }
        umengService.a(share2);

        umengService.a(
                activity, com.umeng.socialize.bean.g.TENCENT,
                new TencentWeiboPostListener(this, note, umengService,
                        activity)
                );

    }

}
