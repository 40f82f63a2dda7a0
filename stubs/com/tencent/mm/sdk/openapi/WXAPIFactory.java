// Stand-in for the WeChat SDK (not served by any registry), written from its callers
// (valritor.note.share.ShareHelper). The API it makes does the local part of a share: it hands the
// message's text, or its image file, on with Android's ACTION_SEND.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;

/**
 * Builds an IWXAPI that, unlike the WeChat SDK, which hands each request to the WeChat app, opens
 * Android's ACTION_SEND chooser with the message's text, or its existing image file, and returns
 * whether any activity could be started for it.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new SendApi(context, appId);
    }

    private static class SendApi implements IWXAPI {
        private final Context context;
        private String appId;

        SendApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (context == null || req == null || req.message == null) {
                return false;
            }
            WXMediaMessage msg = req.message;
            Intent send = new Intent(Intent.ACTION_SEND);
            String text = msg.description != null ? msg.description : msg.title;
            if (msg.mediaObject instanceof WXTextObject) {
                text = ((WXTextObject) msg.mediaObject).text;
            } else if (msg.mediaObject instanceof WXWebpageObject) {
                text = (text == null ? "" : text + " ") + ((WXWebpageObject) msg.mediaObject).webpageUrl;
            }
            send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
            if (msg.title != null) {
                send.putExtra(Intent.EXTRA_SUBJECT, msg.title);
            }
            String path = msg.mediaObject instanceof WXImageObject ? ((WXImageObject) msg.mediaObject).imagePath : null;
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            } else {
                send.setType("text/plain");
            }
            Intent chooser = Intent.createChooser(send, req.scene == 1 ? "微信朋友圈" : "微信");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(chooser);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
