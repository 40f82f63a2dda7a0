// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (valritor.note.share, AlkMainActivity, BasicActivity): one share service. It keeps the content,
// opens the share board as a list dialog, and does the local part of a post: it hands the text (and
// the image file) on with Android's ACTION_SEND and reports the result to the caller's listener.
// Reading a platform's user info needs a signed-in account, which this stand-in never has.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UMSocialService {
    /** Status of a post that was handed on. */
    public static final int STATUS_OK = 200;
    /** Status of a post nothing on the device could take, or of a request needing sign-in. */
    public static final int STATUS_FAILED = 40000;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String shareText;
    private UMediaObject shareMedia;
    private BaseShareContent platformContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig a() {
        return config;
    }

    /** Sets the text shared by the board. */
    public void a(String text) {
        this.shareText = text;
    }

    /** Sets the media shared by the board. */
    public void a(UMediaObject media) {
        this.shareMedia = media;
    }

    /** Sets the content of the next platform post. */
    public void a(BaseShareContent content) {
        this.platformContent = content;
    }

    /** Opens the share board: the built-in platforms left, then the custom entries. */
    public void a(final Activity activity, boolean forceBoard) {
        final List<g> platforms = config.getPlatforms();
        final List<com.umeng.socialize.bean.a_2> custom = config.getCustomPlatforms();
        final List<String> names = new ArrayList<String>();
        for (g p : platforms) {
            names.add(p.getLabel());
        }
        for (com.umeng.socialize.bean.a_2 c : custom) {
            names.add(c.showWord);
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which < platforms.size()) {
                            platformContent = null;
                            a(activity, platforms.get(which), null);
                            return;
                        }
                        com.umeng.socialize.bean.a_2 entry = custom.get(which - platforms.size());
                        if (entry.k != null) {
                            entry.k.a(activity, new m_2(descriptor, entry.key, entry.showWord, shareText), null);
                        }
                    }
                })
                .show();
    }

    /** Posts the current content to a platform and reports the result to the listener. */
    public void a(Activity activity, g platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.a();
        }
        String text = shareText;
        UMediaObject media = shareMedia;
        if (platformContent != null) {
            text = platformContent.getText();
            media = platformContent.getMedia();
            if (!TextUtils.isEmpty(platformContent.getTargetUrl()) && text != null) {
                text = text + " " + platformContent.getTargetUrl();
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        if (media != null && !TextUtils.isEmpty(media.getPath()) && new File(media.getPath()).exists()) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(media.getPath())));
        } else {
            send.setType("text/plain");
        }
        int status = STATUS_OK;
        try {
            activity.startActivity(Intent.createChooser(send, platform.getLabel()));
        } catch (ActivityNotFoundException e) {
            status = STATUS_FAILED;
        }
        if (listener != null) {
            listener.a(platform, status, new m_2(descriptor, platform.name(), platform.getLabel(), text));
        }
    }

    /** Reads the signed-in user's info on a platform; nobody is signed in, so it reports failure. */
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(STATUS_FAILED, new HashMap<String, Object>());
    }
}
