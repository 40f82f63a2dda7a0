// Stand-in for the WeChat SDK (not served by any registry), written from its callers
// (valritor.note.share.ShareHelper).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends a message; false if it could not be handed on. */
    boolean sendReq(SendMessageToWX.Req req);
}
