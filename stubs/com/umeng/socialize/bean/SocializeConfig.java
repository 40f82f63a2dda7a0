// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (ShareHelper, BasicActivity): the per-service configuration returned by UMSocialService.a():
// platforms on the board, custom board entries and single-sign-on handlers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private static final List<ad> globalHandlers = new ArrayList<ad>();

    private final List<g> platforms = new ArrayList<g>(Arrays.asList(g.SINA, g.TENCENT, g.WEIXIN, g.WEIXIN_CIRCLE));
    private final List<a_2> customPlatforms = new ArrayList<a_2>();
    private final List<ad> handlers = new ArrayList<ad>();

    /** Adds a handler for every service (what ad.i() does). */
    public static void registerGlobal(ad handler) {
        synchronized (globalHandlers) {
            globalHandlers.remove(handler);
            globalHandlers.add(handler);
        }
    }

    /** Registers a single-sign-on handler with this service. */
    public void a(ad handler) {
        handlers.remove(handler);
        handlers.add(handler);
    }

    /** The sign-on handler waiting for this activity request code, or null. */
    public ad a(int requestCode) {
        for (ad h : handlers) {
            if (h.getRequestCode() == requestCode) {
                return h;
            }
        }
        synchronized (globalHandlers) {
            for (ad h : globalHandlers) {
                if (h.getRequestCode() == requestCode) {
                    return h;
                }
            }
        }
        return null;
    }

    /** Adds a custom board entry; an entry with the same key is replaced. */
    public void a(a_2 platform) {
        for (int i = 0; i < customPlatforms.size(); i++) {
            if (customPlatforms.get(i).key.equals(platform.key)) {
                customPlatforms.set(i, platform);
                return;
            }
        }
        customPlatforms.add(platform);
    }

    /** Removes built-in platforms from the board. */
    public void b(g[] removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public List<g> getPlatforms() {
        return new ArrayList<g>(platforms);
    }

    public List<a_2> getCustomPlatforms() {
        return new ArrayList<a_2>(customPlatforms);
    }
}
