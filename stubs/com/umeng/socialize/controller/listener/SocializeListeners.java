// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (valritor.note.share, alkview.SharePostListener/ShareResultListener, AlkUserInfoListener).
// Callers implement the post listener either under the obfuscated names a()/a(g,int,m_2) or the
// public names onStart()/onComplete(SHARE_MEDIA,int,SocializeEntity); the SDK stand-in calls the
// obfuscated ones, which hand on to the public ones unless overridden.
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m_2;

import java.util.Map;

public class SocializeListeners {

    /** Told when a post starts and when it has finished (status 200 = sent). */
    public interface SnsPostListener {
        default void a() {
            onStart();
        }

        default void a(g platform, int stCode, m_2 entity) {
            onComplete(SHARE_MEDIA.from(platform), stCode, entity);
        }

        default void onStart() {
        }

        default void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        }
    }

    /** Handler of a custom share board entry. */
    public interface OnSnsPlatformClickListener {
        void a(Context context, m_2 snsPlatform, SnsPostListener listener);
    }

    /** Told the result of a user info request (status 200 = map holds the info). */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}
