// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: media attached to a share.
package com.umeng.socialize.media;

public interface UMediaObject {
    /** Local file path of the media. */
    String getPath();
}
