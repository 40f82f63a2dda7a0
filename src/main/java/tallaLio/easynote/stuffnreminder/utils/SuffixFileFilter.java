package tallaLio.easynote.stuffnreminder.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Allowed file filter: accepts files whose lower-case name ends with the suffix.
 */
class SuffixFileFilter implements FileFilter {

	/** The suffix. */
	private final String suffix;

	/**
	 * Instantiates a new suffix file filter.
	 * 
	 * @param suffix
	 *            the suffix
	 */
	SuffixFileFilter(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Accept.
	 * 
	 * @param pathname
	 *            the pathname
	 * @return true, if successful
	 */
	@Override
	public boolean accept(File pathname) {
		// Only the file name is lower-cased, so a suffix containing capitals never matches.
		// Directories whose names end with the suffix also pass.
		String name = pathname.getName().toLowerCase();
		boolean isOk = name.endsWith(suffix);
		return isOk;
	}
}
