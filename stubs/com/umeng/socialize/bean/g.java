// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: the share platforms (obfuscated name "g" of the SDK's platform enum).
package com.umeng.socialize.bean;

public enum g {
    SINA("新浪微博"), TENCENT("腾讯微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ");

    private final String label;

    g(String label) {
        this.label = label;
    }

    /** Name shown to the user for this platform. */
    public String getLabel() {
        return label;
    }
}
