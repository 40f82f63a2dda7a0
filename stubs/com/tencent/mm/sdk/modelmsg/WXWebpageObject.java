// Stand-in for the WeChat SDK (not served by any registry), written from its callers
// (valritor.note.share.ShareHelper): a web page link to send.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
