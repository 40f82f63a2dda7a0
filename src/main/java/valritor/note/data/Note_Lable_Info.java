/*
 * Links one note to one label as a row with noteId, labelId and two flags, converting it to and
 * from the database and to JSON.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class Note_Lable_Info implements Serializable {

	private static final long serialVersionUID = -18041475773818176L;
	public String id;
	public String noteId;
	public String noteLableId;
	public boolean isDelete = false;
	public boolean isAsync = false;
	
	public int resultFlag;
	
	/**
	 * Returns null for a null cursor; id is not read, so it keeps whatever value it held before.
	 */
	public Note_Lable_Info onSetDB(Cursor c){
    	if(c==null)return null;
    	this.noteId = c.getString(c.getColumnIndex("noteId"));
    	this.noteLableId = c.getString(c.getColumnIndex("labelId"));
    	this.isDelete = (c.getInt(c.getColumnIndex("isDelete")) == 1)?true:false;
    	this.isAsync = (c.getInt(c.getColumnIndex("isAsync")) == 1)?true:false;
    	return this;
    }
    
    /**
     * Flags are written explicitly as 1 or 0, matching the == 1 test in onSetDB; id is not
     * written.
     */
    public ContentValues onGetDB(){
    	ContentValues values = new ContentValues();
    	values.put("labelId", this.noteLableId);
    	values.put("noteId", this.noteId);
    	values.put("isAsync", this.isAsync?1:0);
    	values.put("isDelete", this.isDelete?1:0);
    	return values;
    }
    
    public String getJsonObj(){
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		String json =  g.toJson(this);
		return json;
	}
}
