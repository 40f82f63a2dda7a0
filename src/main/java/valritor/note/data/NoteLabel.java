/*
 * Maps a note label between a Cursor row, ContentValues and a Gson JSON string. labelId and
 * labelName correspond to the columns id and name, and isChecked and resultFlag never reach the
 * database.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class NoteLabel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String labelId;
	public String labelName;
	public String createTime;
	public String modifyTime;
	public String syncTime = "";
	public boolean isDeleted;
	public boolean isChecked;
	
	public int resultFlag;
    /**
     * Returns null for a null cursor; isDelete of 1 becomes true, and anything else false.
     */
    public NoteLabel setDB(Cursor c){//DB-->memory
    	if(c==null)return null;
    	this.labelId = c.getString(c.getColumnIndex("id"));
    	this.labelName = c.getString(c.getColumnIndex("name"));
    	this.modifyTime = c.getString(c.getColumnIndex("modifyTime"));
    	this.createTime = c.getString(c.getColumnIndex("createTime"));
    	this.isDeleted = (c.getInt(c.getColumnIndex("isDelete")) == 1)?true:false;
    	this.syncTime = c.getString(c.getColumnIndex("syncTime"));
    	return this;
    }
    
    public ContentValues getDB(){//memory-->DB
    	ContentValues values = new ContentValues();
    	values.put("id", labelId);
    	values.put("name", labelName);
    	values.put("createTime", createTime);
    	values.put("modifyTime", modifyTime);
    	// Put as a Boolean, which SQLite stores as 1 or 0, the values setDB tests for.
    	values.put("isDelete", isDeleted);
    	values.put("syncTime", syncTime);
    	return values;
    }
    
    /**
     * Serializes all instance fields, isChecked and resultFlag included.
     */
    public String getJsonObj(){//memory-->json
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		String json =  g.toJson(this);
		return json;
	}
    
}
