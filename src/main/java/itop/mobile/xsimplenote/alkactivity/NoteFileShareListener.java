/*
 * Shares one note attachment file through the system chooser, whichever menu position is chosen.
 * The file path is built from the app root, the logged-in account's registId when one is set, the
 * note's directory id, the note id and the item's file name.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;

class NoteFileShareListener implements OperActionDialog.OnActionSelectedListener {
    final AlkNoteShowActivity activity;
    private final NoteItemInfo noteItem;

    NoteFileShareListener(final AlkNoteShowActivity activity,
            final NoteItemInfo noteItem) {
        this.activity = activity;
        this.noteItem = noteItem;
    }

    @Override
    public void onItemSelected(final int position) {
        final AccountInfo loginInfo = ValritorApplication.getInstance()
                .getSettingsHolder();
        String path;
        // Example: registId u1, dirId 5, noteId 9 and file a.jpg give root + u1/5/9/a.jpg; without
        // an account, or with an empty registId, the u1/ part is left out.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.registId)) {
            path = FileStorage.getAppRootPath() + loginInfo.registId
                    + "/"
                    + this.activity.noteDir.dirId
                    + "/"
                    + this.activity.noteInfo.noteId
                    + "/"
                    + this.noteItem.fileName;
        } else {
            path = FileStorage.getAppRootPath() + this.activity.noteDir.dirId
                    + "/"
                    + this.activity.noteInfo.noteId + "/"
                    + this.noteItem.fileName;
        }

        final File outFile = new File(path);
        if (null != outFile) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // The type is generic, so the file is offered without a specific media type.
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
            this.activity
                    .startActivity(Intent.createChooser(intent, "Share"));
        }
    }
}
