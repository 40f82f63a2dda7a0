/*
 * Holds the app's user settings in public fields and moves them to and from the private
 * SharedPreferences file "itcast". onGet fills every field from stored values, falling back to
 * built-in defaults for keys never written, and returns the same object so calls can be chained.
 * onSave writes the fields back through one Editor and commits them together. Both methods must
 * use the same file name and keys, and the note background settings travel with them by handing
 * the same preferences object or editor to EJ_NoteBgData.
 */
package valritor.note.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;

import java.io.Serializable;
import java.util.Date;

public class EJ_SettingInfo implements Serializable {

	private static final long serialVersionUID = -3203033983976908109L;
	/**
	 * Default for mNoteTextColor, used both at construction and by onGet when no color key has
	 * been saved.
	 */
	public static final int DEFAULT_FONT_COLOR = -123;
	public int mNoteTextColor = DEFAULT_FONT_COLOR;
	public int mNoteTextFontSize = 16;
	/**
	 * accuracyIndex, speedIndex and syncType are boxed and onSave unboxes them, so they must be
	 * set, for example by onGet, before saving.
	 */
	public Integer accuracyIndex;
	public Integer speedIndex;
	public String overturnAppName;
	public String overturnOpenFlag;
	public String lockOpen;
	public int lockType;
	public int firstTime;
	public int gui1First;
	public int gui2First;
	public int gui3First;
	public Integer syncType;
	public boolean autoSync;
	public int newVersion;
	public String sdcardPath;
	public long logPromptTime;
	public int sortMethod;
	public boolean isListMode;
	public boolean isShowLine;
	public EJ_NoteBgData mNoteBgData = new EJ_NoteBgData();

	public void setNoteBgData(EJ_NoteBgData data) {
		this.mNoteBgData = data;
	}

	public EJ_NoteBgData getNoteBgData() {
		return this.mNoteBgData;
	}

	/**
	 * Returns null for a null context without reading anything; otherwise overwrites every field
	 * and returns this.
	 */
	public EJ_SettingInfo onGet(Context ctx) {
		if (ctx == null)
			return null;
		PackageInfo pk = DeviceInfoUtil.getPackageInfo(ctx);

		SharedPreferences sharedata = null;
		sharedata = ctx.getSharedPreferences("itcast", Context.MODE_PRIVATE);

		mNoteTextColor = sharedata.getInt("mNoteTextColor",
				EJ_SettingInfo.DEFAULT_FONT_COLOR);
		mNoteTextFontSize = sharedata.getInt("mNoteTextFontSize", 16);
		accuracyIndex = sharedata.getInt("accuracyIndex", 0);
		speedIndex = sharedata.getInt("speedIndex", 0);
		overturnAppName = sharedata.getString("overturnAppName", "0");
		overturnOpenFlag = sharedata.getString("overturnOpenFlag",
				String.valueOf(false));
		lockOpen = sharedata.getString("lockOpen", "0");
		lockType = sharedata.getInt("lockType", 0);

		firstTime = sharedata.getInt("firstTime", 1);
		gui1First = sharedata.getInt("gui1First", 1);
		gui2First = sharedata.getInt("gui2First", 1);
		gui3First = sharedata.getInt("gui3First", 1);
		syncType = sharedata.getInt("syncType", 0);
		autoSync = sharedata.getBoolean("autoSync", false);

		// When no version was stored, the default is the versionCode of the package info obtained
		// from DeviceInfoUtil.
		newVersion = sharedata.getInt("newVersion", pk.versionCode);
		// Stored under the key "sdcard", not the field name, so onSave must keep using that same
		// key.
		sdcardPath = sharedata.getString("sdcard",
				Environment.getExternalStorageDirectory().getAbsolutePath());
		logPromptTime = sharedata.getLong("logPromptTime",
				new Date(1900, 1, 1).getTime());
		sortMethod = sharedata.getInt("sortMethod", 1);
		isListMode = sharedata.getBoolean("isListMode", false);
		isShowLine = sharedata.getBoolean("isShowLine", true);
		// The background object reads its own keys, and its return value replaces the current one.
		mNoteBgData = mNoteBgData.setData(sharedata);
		return this;
	}

	/**
	 * Does nothing for a null context.
	 */
	public void onSave(Context ctx) {
		if (ctx == null)
			return;

		SharedPreferences sharedata = null;
		sharedata = ctx.getSharedPreferences("itcast", Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sharedata.edit();

		edit.putInt("mNoteTextColor", mNoteTextColor);
		edit.putInt("mNoteTextFontSize", mNoteTextFontSize);

		edit.putInt("accuracyIndex", accuracyIndex);
		edit.putInt("speedIndex", speedIndex);

		edit.putString("overturnAppName", overturnAppName);
		edit.putString("overturnOpenFlag", overturnOpenFlag);

		edit.putString("lockOpen", lockOpen);
		edit.putInt("lockType", lockType);

		edit.putInt("firstTime", firstTime);
		edit.putInt("gui1First", gui1First);
		edit.putInt("gui2First", gui2First);
		edit.putInt("gui3First", gui3First);

		edit.putInt("syncType", syncType);
		edit.putBoolean("autoSync", autoSync);

		edit.putInt("newVersion", newVersion);
		edit.putLong("logPromptTime", logPromptTime);
		edit.putString("sdcard", sdcardPath);

		edit.putInt("sortMethod", sortMethod);
		edit.putBoolean("isListMode", isListMode);
		edit.putBoolean("isShowLine", isShowLine);
		// Background keys go into the same editor, so they are committed in one write with the
		// fields above.
		mNoteBgData.onSetData(edit);
		// commit writes synchronously; its success flag is ignored.
		edit.commit();
	}

	public void setNoteTextColor(int colorValue) {
		this.mNoteTextColor = colorValue;
	}

	public int getNoteTextColor() {
		return mNoteTextColor;
	}

	public void setNoteTextFontSize(int fontValue) {
		this.mNoteTextFontSize = fontValue;
	}

	public int getNoteTextFontSize() {
		return mNoteTextFontSize;
	}
}
