// Stand-in for the Tencent open SDK (QQ sign-in, not served by any registry), written from its
// callers (AlkLoginActivity, AlkMainActivity, valritor.note.share.ShareHelper). QQ sign-in is not
// rebuilt: login signs in the openid that the system property xsimplenote.qq.openid holds, and
// with none set it signs nobody in (login reports an error). A Qzone share does its local part: the
// summary and first image are handed on with Android's ACTION_SEND.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** Error code of a sign-in this stand-in cannot do. */
    public static final int ERROR_NOT_AVAILABLE = -6;

    private final String appId;
    private boolean sessionValid;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether login signed an openid in and no logout ended it since. */
    public boolean isSessionValid() {
        return sessionValid;
    }

    /** Signs in the openid of xsimplenote.qq.openid ({"openid": …} to onComplete), else reports an error. */
    public int login(Activity activity, String scope, IUiListener listener) {
        String openId = System.getProperty("xsimplenote.qq.openid", "");
        if (openId.isEmpty()) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ登录不可用", "app " + appId + ", scope " + scope));
            return ERROR_NOT_AVAILABLE;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("openid", openId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sessionValid = true;
        listener.onComplete(response);
        return 0;
    }

    /** Ends the session. */
    public void logout(Context context) {
        sessionValid = false;
    }

    /** Takes back a sign-in activity result; none was started, so nothing is handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        String summary = params.getString("summary");
        send.putExtra(Intent.EXTRA_TEXT, summary == null ? "" : summary);
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        String image = images == null || images.isEmpty() ? null : images.get(0);
        if (!TextUtils.isEmpty(image) && new File(image).exists()) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        } else {
            send.setType("text/plain");
        }
        try {
            activity.startActivity(Intent.createChooser(send, "QQ空间"));
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, e.getMessage(), null));
        }
    }
}
