// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (ShareHelper): a sign-on handler created before the board opens (obfuscated name "b").
package com.umeng.socialize.sso;

public class b_2 extends ad {
    public b_2() {
        super(5659);
    }
}
