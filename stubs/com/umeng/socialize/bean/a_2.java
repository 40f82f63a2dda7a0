// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (valritor.note.share.ShareHelper): a custom entry of the share board (obfuscated name "a").
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class a_2 {
    public final String key;
    public final String showWord;
    public final int icon;
    /** Handler run when the user picks this entry on the board. */
    public SocializeListeners.OnSnsPlatformClickListener k;

    public a_2(String key, String showWord, int icon) {
        this.key = key;
        this.showWord = showWord;
        this.icon = icon;
    }
}
