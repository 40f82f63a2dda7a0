/*
 * Maps a note between a Cursor row, ContentValues for the database, and a Gson JSON string, with
 * most fields stored under shorter column names such as title, content and accountName. isChecked,
 * noteDownloadUrl, resultFlag, bSyncFlag and noteClundSycId are never read from or written to the
 * database and exist only in memory or JSON. getNoteCreateMonth groups notes by month using the
 * modify time.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.Date;

public class NoteInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String noteId;
	public String noteTitle;
	public String noteContent;
	public String noteDirId;
	public String noteCreateTime;
	public String noteModifyTime;
	public String noteToastTime="";
	public boolean isChecked = false;
	public String noteDownloadUrl;
	public String noteSyncTime = "";
	public String bindUserId;
	public String noteKey;
	public long noteSize;
	public String noteThumPicName;
	public String noteProps;
	public int actionFlag;
	public int noteVersion;
	public Integer noteType = 0;
	/**
	 * Parses noteModifyTime as epoch milliseconds and rebuilds a Date at local midnight on the
	 * first day of that month; getYear and getMonth return values that the same deprecated
	 * constructor takes back unchanged. Returns null when the time is null or empty, and a
	 * non-numeric string makes Long.valueOf throw NumberFormatException.
	 */
	public Date getNoteCreateMonth() {
		if (!TextUtils.isEmpty(noteModifyTime)) {
			Date date = new Date(Long.valueOf(noteModifyTime));
			date = new Date(date.getYear(), date.getMonth(), 1);
			return date;
		}
		return null;
	}

	public int resultFlag;

	public boolean bSyncFlag;
	public int noteClundSycId;

	/**
	 * Returns null for a null cursor; otherwise copies the current row, so the caller must
	 * position the cursor first.
	 */
	public NoteInfo setDB(Cursor c) {// db-->memory
		if (c == null)
			return null;
		this.noteId = c.getString(c.getColumnIndex("id"));
		this.noteTitle = c.getString(c.getColumnIndex("title"));
		this.noteCreateTime = c.getString(c.getColumnIndex("createTime"));
		this.noteModifyTime = c.getString(c.getColumnIndex("modifyTime"));
		this.noteSyncTime = c.getString(c.getColumnIndex("syncTime"));
		this.noteContent = c.getString(c.getColumnIndex("content"));
		this.noteToastTime = c.getString(c.getColumnIndex("toastTime"));
		this.bindUserId = c.getString(c.getColumnIndex("accountName"));
		this.noteDirId = c.getString(c.getColumnIndex("dirId"));
		this.noteKey = c.getString(c.getColumnIndex("key"));
		this.noteSize = c.getLong(c.getColumnIndex("size"));
		this.noteProps = c.getString(c.getColumnIndex("props"));
		this.noteVersion = c.getInt(c.getColumnIndex("version"));
		this.noteThumPicName = c.getString(c.getColumnIndex("thumPicName"));
		this.actionFlag = c.getInt(c.getColumnIndex("actionFlag"));	
		this.noteType = c.getInt(c.getColumnIndex("noteType"));
		return this;
	}

	public ContentValues getDB() {// memory-->db
		ContentValues values = new ContentValues();
		values.put("id", this.noteId);
		values.put("title", this.noteTitle);
		values.put("createTime", this.noteCreateTime);
		values.put("toastTime", this.noteToastTime);
		values.put("modifyTime", this.noteModifyTime);
		values.put("content", this.noteContent);
		values.put("accountName", this.bindUserId);
		values.put("dirId", this.noteDirId);
		values.put("key", this.noteKey);
		values.put("size", this.noteSize);
		values.put("props", this.noteProps);
		values.put("syncTime", this.noteSyncTime);
		values.put("version", this.noteVersion);
		values.put("thumPicName", this.noteThumPicName);
		values.put("actionFlag", this.actionFlag);
		// noteType is boxed, so a null value is stored as SQL NULL.
		values.put("noteType", this.noteType);
		return values;
	}

	/**
	 * Default Gson output also includes the memory-only fields.
	 */
	public String getJsonObj() {// memory-->json
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		String json = g.toJson(this);
		return json;
	}
}
