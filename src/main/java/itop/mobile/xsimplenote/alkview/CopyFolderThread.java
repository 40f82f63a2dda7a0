package itop.mobile.xsimplenote.alkview;

import valritor.note.data.NoteUtils;

import java.io.File;

/**
 * Copies a folder to the selected sdcard off the UI thread, deletes the temp file once all of it
 * is copied, then signals message 1.
 */
class CopyFolderThread extends Thread {
    final StorageDialog host;
    private final String sourcePath;
    private final File tempFile;

    CopyFolderThread(StorageDialog f1, String f2, File f3) {
        super();
        this.host = f1;
        this.sourcePath = f2;
        this.tempFile = f3;
    }

    public void run() {
        // The temp file is deleted only when all of it was copied.
        if (NoteUtils.copyFolderWithSelf(this.sourcePath, this.host.selectedSdcard.sdcardPath)) {
            NoteUtils.onDeleteFile(this.tempFile);
        }
        if(this.host.handler != null) {
            this.host.handler.sendEmptyMessage(1);
        }
    }
}
