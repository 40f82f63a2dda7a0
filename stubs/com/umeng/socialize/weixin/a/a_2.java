// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: the WeChat handler (obfuscated name "a"); d(true) makes it post to Moments.
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.ad;

public class a_2 extends ad {
    public final String appId;
    private boolean toCircle;

    public a_2(Context context, String appId) {
        super(5660);
        this.appId = appId;
    }

    /** true: share to WeChat Moments, false: to a contact. */
    public void d(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public boolean isToCircle() {
        return toCircle;
    }
}
