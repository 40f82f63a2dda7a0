/*
 * Describes one attachment or content item of a note, mapped between a Cursor row, ContentValues
 * and JSON. Only fields marked @Expose go into the JSON string, so picTempPath, doodleTempPath,
 * bFromEditFlag and bSyncFlag stay local. The database columns form a different subset: they leave
 * out content, downloadUrl, resultFlag and contentSaveType but include bSyncFlag as isSync.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NoteItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	@Expose
	public String id;
	@Expose
	public String fileName = null;
	@Expose
	public String noteId;
	@Expose
	public boolean isDownloaded;
	@Expose
	public String downloadUrl;
	@Expose
	public String modifyTime = String.valueOf(System.currentTimeMillis());
	@Expose
	public String syncTime = "";
	@Expose
	public Integer type = 0;
	@Expose
	public long fileSize;
	@Expose
	public String content = null;
	public String picTempPath;
	public String doodleTempPath;
	@Expose
	public int resultFlag;
	@Expose
	public String props;
	@Expose
	public int version;

	public boolean bFromEditFlag = false;

	public boolean bSyncFlag = false;
	/**
	 * 提醒时间
	 * */
	@Expose
	public String remindTime;
	
	/**
	 * 提醒的状态
	 * */
	@Expose
	public int remindState;
	/**
	 * 动作状态
	 * */
	@Expose
	public int actionFlag;

	@Expose
	public Integer contentSaveType = 0;
	
	public String getGsonStr() {
		GsonBuilder gb = new GsonBuilder();
		// Without this call Gson would serialize every field, including the temporary file paths
		// and the edit and sync flags.
		gb.excludeFieldsWithoutExposeAnnotation();
		Gson g = gb.create();
		String json = g.toJson(this);
		return json;
	}

	/**
	 * Returns null for a null cursor; the cursor must already point at a row holding every column
	 * named here.
	 */
	public NoteItemInfo setDB(Cursor c) {// db-->memory
		if (c == null)
			return null;
		this.id = c.getString(c.getColumnIndex("id"));
		this.noteId = c.getString(c.getColumnIndex("note_id"));
		// getDB stores true as 1; any other value reads as false, and is_downloaded follows the
		// same rule.
		this.bSyncFlag = c.getInt(c.getColumnIndex("isSync")) == 1 ? true
				: false;
		this.actionFlag = c.getInt(c.getColumnIndex("actionFlag"));
		this.fileName = c.getString(c.getColumnIndex("fileName"));
		// Read with getInt and widened to the long field; getDB writes it back as a long.
		this.fileSize = c.getInt(c.getColumnIndex("fileSize"));
		this.modifyTime = c.getString(c.getColumnIndex("modifyTime"));
		this.syncTime = c.getString((c.getColumnIndex("syncTime")));
		this.type = c.getInt(c.getColumnIndex("type"));
		this.version = c.getInt(c.getColumnIndex("version"));
		this.props = c.getString(c.getColumnIndex("props"));
		this.isDownloaded = c.getInt(c.getColumnIndex("is_downloaded")) == 1 ? true
				: false;
		this.remindTime = c.getString(c.getColumnIndex("remindTime"));
		this.remindState = c.getInt(c.getColumnIndex("remindState"));
		return this;
	}

	public ContentValues getDB() {// memory-->db
		ContentValues values = new ContentValues();
		values.put("id", this.id);
		values.put("note_id", this.noteId);
		values.put("isSync", this.bSyncFlag);
		values.put("fileName", this.fileName);
		values.put("fileSize", this.fileSize);
		values.put("modifyTime", this.modifyTime);
		values.put("syncTime", this.syncTime);
		values.put("type", this.type);
		values.put("version", this.version);
		values.put("props", this.props);
		values.put("is_downloaded", this.isDownloaded);
		values.put("actionFlag", this.actionFlag);
		values.put("remindTime", this.remindTime);
		values.put("remindState", this.remindState);
		return values;
	}
}
