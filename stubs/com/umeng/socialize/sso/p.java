// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (ShareHelper): a sign-on handler created before the board opens (obfuscated name "p").
package com.umeng.socialize.sso;

public class p extends ad {
    public p() {
        super(5658);
    }
}
