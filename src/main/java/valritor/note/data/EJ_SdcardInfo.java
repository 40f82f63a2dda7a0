/*
 * Holds a storage path, read from external storage when each object is created, with total and
 * free sizes that start at zero.
 */
package valritor.note.data;

import android.os.Environment;

public class EJ_SdcardInfo {
	public String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public long totalSize = 0;
	public long freeSize = 0;
}
