/*
 * Plain holder for one list entry's label, subtitle, package name and icon Drawable. Every field
 * is null until its setter is called, and each getter and setter reads or writes one field with no
 * checks.
 */
package itop.mobile.xsimplenote.database;

import android.graphics.drawable.Drawable;

public class ItemInfo {
	
	private String label = null;
	
	private String subtitle = null;
	
	private String packageName = null;
	
	private Drawable icon = null;
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

}
