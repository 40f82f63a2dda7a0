/*
 * Holds one installed application's display data and APK details; equality and hashing use only
 * the package name, so lists of these can be searched by package.
 */
package itop.mobile.xsimplenote.apps;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public Drawable icon = null;
	public String label = null;
	public String packageName = null;
	public String sourcePath = null;
	public long size = 0;
	public String versionName = null;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((packageName == null) ? 0 : packageName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AppInfo other = (AppInfo) obj;
		// Two null package names count as equal, which matches hashCode mapping null to 0.
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		return true;
	}

}
