package itop.mobile.xsimplenote.alkview;

import valritor.note.data.NoteUtils;

import java.io.File;

/**
 * Copies the folder to the selected path, deletes the source once all of it is copied, then
 * signals message 1.
 */
class CopyDataThread extends Thread {
	final StorageDialog2 owner;

	private final String sourcePath;
	private final File sourceFolder;

	CopyDataThread(StorageDialog2 storageDialog2, String path, File folder) {
		owner = storageDialog2;
		sourcePath = path;
		sourceFolder = folder;
	}
	
	@Override
	public void run() {
		// The source is deleted only when all of it was copied.
		if (NoteUtils.copyFolderWithSelf(sourcePath, owner.selectedInfo.sdcardPath)) {
			NoteUtils.onDeleteFile(sourceFolder);
		}
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(1);
		}
	}
}
