// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (ShareHelper): the QQ/Qzone sign-on handler (obfuscated name "l").
package com.umeng.socialize.sso;

import android.app.Activity;

public class l extends ad {
    public final String appId;
    public final String appKey;

    public l(Activity activity, String appId, String appKey, String appSecret) {
        super(5657);
        this.appId = appId;
        this.appKey = appKey;
    }
}
