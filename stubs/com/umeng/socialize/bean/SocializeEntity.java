// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (alkview.SharePostListener): what a finished post reports, the service descriptor and the text sent.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;
    public final String text;

    public SocializeEntity(String descriptor, String text) {
        this.descriptor = descriptor;
        this.text = text;
    }
}
