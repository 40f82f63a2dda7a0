// Stand-in for the Umeng social SDK (not served by any registry), written from its callers in
// valritor.note.share: an image file attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String path;

    public UMImage(Context context, String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
