// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: platform-specific share content (text, media, link).
package com.umeng.socialize.media;

public class BaseShareContent {
    private String text;
    private UMediaObject media;
    private String targetUrl;

    /** Sets the text. */
    public void e(String text) {
        this.text = text;
    }

    /** Sets the attached media. */
    public void a(UMediaObject media) {
        this.media = media;
    }

    /** Sets the link the post points to. */
    public void c(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getText() {
        return text;
    }

    public UMediaObject getMedia() {
        return media;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
