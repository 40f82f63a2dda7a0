/*
 * Filters directory listings by file name ending, used when TextUtil lists note files.
 */
package itop.mobile.xsimplenote.util;

import java.io.File;
import java.io.FileFilter;

class SuffixFileFilter implements FileFilter {

	private final String suffix;
	
	SuffixFileFilter(String suffix) {
		this.suffix = suffix;
	}
	
	/**
	 * Only the name is lowercased, so the suffix must be given in lowercase: ".txt" matches
	 * "NOTE.TXT", but ".TXT" matches nothing.
	 */
	@Override
	public boolean accept(File pathname) {
		//为了保证能够匹配成功，不区分大小写名字文件名
		return pathname.getName().toLowerCase().endsWith(suffix);
	}

}
