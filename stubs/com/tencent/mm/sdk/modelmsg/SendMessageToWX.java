// Stand-in for the WeChat SDK (not served by any registry), written from its callers
// (valritor.note.share.ShareHelper): the send-message request; scene 0 = a contact, 1 = Moments.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public int scene;
        public WXMediaMessage message;
    }
}
