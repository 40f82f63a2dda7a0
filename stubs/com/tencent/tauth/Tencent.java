// Stand-in for the Tencent open SDK (QQ sign-in, not served by any registry), written from its
// callers (AlkLoginActivity, AlkMainActivity, valritor.note.share.ShareHelper). QQ sign-in is not
// rebuilt: this signs nobody in (login reports an error). A Qzone share does its local part: the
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

public class Tencent {
    /** Error code of a sign-in this stand-in cannot do. */
    public static final int ERROR_NOT_AVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No QQ session is ever open. */
    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ登录不可用", "app " + appId + ", scope " + scope));
        return ERROR_NOT_AVAILABLE;
    }

    /** Ends the session; there is none to end. */
    public void logout(Context context) {
        android.util.Log.i("Tencent", "logout: no QQ session for app " + appId);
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
