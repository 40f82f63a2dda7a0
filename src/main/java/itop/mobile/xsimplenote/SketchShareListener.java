/*
 * When the first action is chosen, shares a sketch bitmap: the bitmap is written as a JPEG under
 * the app root, and that file path is handed to the share helper with its defaults.
 */
package itop.mobile.xsimplenote;

import android.graphics.Bitmap;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.util.FileStorage;

/** Listener for sketch share action. */
class SketchShareListener implements OperActionDialog.OnActionSelectedListener {
    final EJ_NoteShowActivity activity;
    private final Bitmap bitmap;

    SketchShareListener(EJ_NoteShowActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onItemSelected(int position) {
        // Any position other than 0 does nothing.
        if (position == 0) {
            ShareData shareData = new ShareData();
            // The file name is fixed, so every share uses the same path; no separator is added
            // here between the root path and the name.
            String imagePath = FileStorage.getAppRootPath() + "sketch_share" + ".jpg";
            BitmapUtils.saveJpeg(imagePath, bitmap);
            shareData.imagePath = imagePath;
            // Only the path is passed to the share helper, so the JPEG has to be written first.
            ShareHelper.shareNoteWithDefaults(shareData, activity);
        }
    }
}
