/*
 * Measures disk usage. getFileSize reads one file's size through an open stream, getDirectorySize
 * sums file lengths through all subdirectories, and countFiles counts the files beneath a
 * directory without counting the directories themselves.
 */
package valritor.note.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * @file FileSizeUtils.java
 * @desc 文件实用工具类
 * 
 */
public class FileSizeUtils {

	// 取得文件大小
	public long getFileSize(final File file) throws IOException {
		// A missing file prints a message and returns 0; open or read errors propagate as
		// IOException, and the stream is closed either way.
		long size = 0;
		if (file.exists()) {
			try (final FileInputStream fis = new FileInputStream(file)) {
				size = fis.available();
			}
		} else {
			System.out.println("文件不存在");
		}
		return size;
	}

	// 取得文件夹大小
	public long getDirectorySize(final File f) {
		long size = 0;
		// listFiles returns null for a non-directory or an unreadable one, which then
		// counts as empty.
		final File flist[] = f.listFiles();
		if (flist == null) {
			return 0;
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	// 统计文件夹中的文件个数（不含子文件夹本身）
	public long countFiles(final File f) {
		final File flist[] = f.listFiles();
		if (flist == null) {
			return 0;
		}
		long c = flist.length;
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				// The subdirectory was already counted as one entry in flist.length, so 1 is taken
				// back. Example: a directory holding a.txt and sub/ with two files gives 2 + 2 - 1
				// = 3.
				c = c + countFiles(flist[i]) - 1;
			}
		}

		return c;
	}
}
