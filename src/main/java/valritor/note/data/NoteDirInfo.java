/*
 * Maps a note folder between a Cursor row, ContentValues for the database, and a Gson JSON string.
 * noteNum, isChecked and resultFlag live only in memory and JSON, while dirId and bindAccountName
 * map to the columns id and accountName.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class NoteDirInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String dirId;
	public String dirName;
	public int noteNum;
	public String createTime;
	public String modifyTime;
	public String syncTime = "";
	public boolean isChecked;
	public boolean isDeleted;
	public String bindAccountName;
	/**
	 * Boxed: a null set here is written as SQL NULL by getDB, while setDB always replaces it with
	 * the row's integer.
	 */
	public Integer type = 0;
	
	public int resultFlag;

    /**
     * Returns null for a null cursor; isDelete equal to 1 reads as true, and any other value as
     * false.
     */
    public NoteDirInfo setDB(Cursor c){//db-->memory
    	if(c==null)return null;
    	this.dirId = c.getString(c.getColumnIndex("id"));
    	this.dirName = c.getString(c.getColumnIndex("name"));
    	this.createTime = c.getString(c.getColumnIndex("createTime"));
    	this.modifyTime = c.getString(c.getColumnIndex("modifyTime"));
    	
    	this.isDeleted = (c.getInt(c.getColumnIndex("isDelete")) == 1)?true:false;
    	this.bindAccountName = c.getString(c.getColumnIndex("accountName"));
    	this.syncTime = c.getString(c.getColumnIndex("syncTime"));
    	
    	this.type = c.getInt(c.getColumnIndex("type"));
    	return this;
    }
    
    public ContentValues getDB(){//memory-->db
    	ContentValues values = new ContentValues();
    	values.put("id", this.dirId);
    	values.put("name", this.dirName);
    	values.put("createTime", this.createTime);
    	values.put("modifyTime", this.modifyTime);
    	values.put("syncTime", this.syncTime);
    	
    	values.put("accountName", this.bindAccountName);
    	values.put("isDelete", isDeleted);
    	values.put("type", this.type);
    	
    	return values;
    }

    /**
     * Serializes every instance field through a default Gson, folder counts and UI flags included.
     */
    public String getJsonObj(){//memory-->json
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		String json =  g.toJson(this);
		return json;
	}
    
}
