/*
 * Note background settings kept in SharedPreferences. setData loads the four values into this
 * object, and onSetData writes them to an editor under the same keys, leaving commit or apply to
 * the caller. The setters change only the values in memory.
 */
package valritor.note.data;

import android.content.SharedPreferences;

import java.io.Serializable;

public class EJ_NoteBgData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Opaque white in ARGB. It is an instance field, so it is serialized with the object, and it
	 * is the color a new object starts with.
	 */
	int COLOR_1 = 0xFFFFFFFF;

	private int noteBgModel = -1;
	private int noteBgColor = COLOR_1;
	private int noteBgPicId = 0;
	private String noteBgPicPath = null;
	
	/**
	 * Returns this after loading, or null when sp is null, in which case the fields keep their
	 * values.
	 */
	public EJ_NoteBgData setData(SharedPreferences sp) {
		EJ_NoteBgData item = null;
		if(sp == null) {
			item = null;
		}else {
			item = this;
			item.noteBgModel = sp.getInt("noteBgModel", -1);
			// A missing key gives 0 here, not COLOR_1, so a loaded color can differ from the color
			// a new object starts with.
			item.noteBgColor = sp.getInt("noteBgColor", 0);
			item.noteBgPicId = sp.getInt("noteBgPicId", 0);
			item.noteBgPicPath = sp.getString("noteBgPicPath", null);
		}
		return item;
	}
	
	public void onSetData(SharedPreferences.Editor editor) {
		if(editor != null) {
			editor.putInt("noteBgModel", noteBgModel);
			editor.putInt("noteBgColor", noteBgColor);
			editor.putInt("noteBgPicId", noteBgPicId);
			editor.putString("noteBgPicPath", noteBgPicPath);
		}
	}
	
	public void setNoteBgModel(int noteBgModel) {
		this.noteBgModel = noteBgModel;
	}

	public int getNoteBgModel() {
		return noteBgModel;
	}
	
	public void setNoteBgColor(int noteBgColor) {
		this.noteBgColor = noteBgColor;
	}

	public int getNoteBgColor() {
		return noteBgColor;
	}

	public void setNoteBgPicId(int noteBgPicId) {
		this.noteBgPicId = noteBgPicId;
	}

	public int getNoteBgPicId() {
		return noteBgPicId;
	}

	public void setNoteBgPicPath(String noteBgPicPath) {
		this.noteBgPicPath = noteBgPicPath;
	}

	public String getNoteBgPicPath() {
		return noteBgPicPath;
	}

}
