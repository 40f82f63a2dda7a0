package itop.mobile.xsimplenote.alkview;

import valritor.note.data.NoteUtils;

import java.io.File;

/**
 * Copies the folder to the selected path, deletes the source, then signals message 1.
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
		// The source is deleted after the copy without checking the copy's result.
		NoteUtils.copyFolderWithSelf(sourcePath, owner.selectedInfo.sdcardPath);
		NoteUtils.onDeleteFile(sourceFolder);
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(1);
		}
	}
}
