// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (AlkMainActivity, alkview.SharePostListener): the SDK's public platform enum, same platforms as g.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, QQ;

    /** The same platform under the SDK's obfuscated enum. */
    public static SHARE_MEDIA from(g platform) {
        return platform == null ? null : valueOf(platform.name());
    }
}
