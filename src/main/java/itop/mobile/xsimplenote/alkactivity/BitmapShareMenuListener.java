/*
 * Handles the bitmap share menu. The first entry writes the held bitmap as a JPEG under the app
 * root and passes that file path to the default share flow; other entries do nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.graphics.Bitmap;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.util.FileStorage;

class BitmapShareMenuListener implements OperActionDialog.OnActionSelectedListener {

    final AlkNoteShowActivity activity;
    private final Bitmap bitmap;

    BitmapShareMenuListener(final AlkNoteShowActivity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onItemSelected(final int position) {
        if (position == 0) {
            final ShareData shareData = new ShareData();

            // The file name is fixed, so every share writes to the same path under the app root.
            final String path = FileStorage.getAppRootPath() +
                    "sketch_share" + ".jpg";
            BitmapUtils.saveJpeg(path, this.bitmap);

            shareData.imagePath = path;

            ShareHelper.shareNoteWithDefaults(shareData, this.activity);
        }
    }
}
