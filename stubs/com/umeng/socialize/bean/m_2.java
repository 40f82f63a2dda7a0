// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: the platform entry handed to a click handler and the entity handed to a post
// listener (obfuscated name "m").
package com.umeng.socialize.bean;

public class m_2 extends SocializeEntity {
    /** Key of the board entry (e.g. "copy_link"), or the platform name for a post. */
    public final String key;
    /** Name shown for the entry. */
    public final String showWord;

    public m_2(String descriptor, String key, String showWord, String text) {
        super(descriptor, text);
        this.key = key;
        this.showWord = showWord;
    }
}
