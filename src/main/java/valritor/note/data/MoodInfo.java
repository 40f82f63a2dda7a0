/*
 * Maps a mood record between a database Cursor row, ContentValues for insert or update, and a Gson
 * JSON string.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class MoodInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String moodId;
	public int moodType;
	public String moodDesp;
	public String createTime;
	public String syncTime = "";
	public boolean isDeleted;
	
	public int resultFlag;
	
	/**
	 * Returns null for a null cursor; otherwise reads the current row, whose columns
	 * moodCreateTime, moodSyncTime and isDelete differ from the field names, and a stored 1 in
	 * isDelete becomes true.
	 */
	public MoodInfo setDB(Cursor c){//db-->memory
		if(c==null)return null;
		this.moodId = c.getString(c.getColumnIndex("moodId"));
    	this.moodType = c.getInt(c.getColumnIndex("moodType"));
    	this.moodDesp = c.getString(c.getColumnIndex("moodDesp"));
    	this.createTime = c.getString(c.getColumnIndex("moodCreateTime"));
    	this.syncTime = c.getString(c.getColumnIndex("moodSyncTime"));
    	this.isDeleted = (c.getInt(c.getColumnIndex("isDelete")) == 1)?true:false;
    	return this;
    }
	
	public ContentValues getDB(){//memory-->db
    	ContentValues values = new ContentValues();
    	values.put("moodId", moodId);
    	values.put("moodType", moodType);
    	values.put("moodDesp", moodDesp);
    	values.put("moodCreateTime", createTime);
    	values.put("moodSyncTime", syncTime);
    	// The boolean is put as a Boolean, which SQLite stores as 1 or 0, matching the test in
    	// setDB.
    	values.put("isDelete", isDeleted);
    	return values;
    }
	
	/**
	 * Gson serializes every instance field, including resultFlag, which is not stored in the
	 * database.
	 */
	public String getJsonObj(){//memory-->json
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		String json =  g.toJson(this);
		return json;
	}
}
