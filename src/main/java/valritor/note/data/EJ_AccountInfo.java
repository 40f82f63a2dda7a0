/*
 * Account profile record moved between the account table and memory. setDB fills the fields from a
 * cursor row, getDB builds the ContentValues used for inserts and updates, and getJsonObj turns
 * the object into JSON with Gson.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import valritor.note.data.EJ_AccoutDBHelper.EJ_ACCOUNT_TB;

import java.io.Serializable;

public class EJ_AccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;

	public String userId;

	public String bloodType;

	public String constellation;

	public String graduateFrom;
	
	public String zodiac;
	
	public String home;
	
	public String location;
	
	public String nickName;

	public String qqNumber = null;

	public String userName = null;

	public String sdcardPath = null;
	
	public String memo;
	
	/**
	 * Gson leaves static fields such as serialVersionUID out of the output.
	 */
	public String getJsonObj() {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(this);
		
	}

	/**
	 * Reads the row the cursor is on now, so the caller must move it there first; returns this, or
	 * null when c is null. Each column named here must exist in the table, which the helper's
	 * version 3 schema provides.
	 */
	public EJ_AccountInfo setDB(Cursor c) {
		EJ_AccountInfo item = this;
		if (c == null) {
			item = null;
		} else {
			item.id = c.getInt(c.getColumnIndex(EJ_ACCOUNT_TB.ID));
			item.userId = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.USER_ID));
			item.userName = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.ACCOUNT_NAME));
			item.sdcardPath = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.SDCARD_PATH));
			item.qqNumber = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.QQ_NUMBER));
			item.nickName = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.NICK_NAME));
			item.bloodType = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.BLOOD_TYPE));
			item.constellation = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.Constellation));
			item.zodiac = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.ZODIAC));
			item.home = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.HOME));
			item.location = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.LOCATION));
			item.graduateFrom = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.GRADUATE));
			item.memo = c.getString(c.getColumnIndex(EJ_ACCOUNT_TB.DESCRIBETION));
		}
		return item;
	}

	/**
	 * Leaves out id so SQLite assigns the INTEGER PRIMARY KEY.
	 */
	public ContentValues getDB() {
		ContentValues values = new ContentValues();
		// Null fields are still put, as nulls, so their columns are written as NULL rather than
		// skipped.
		values.put(EJ_ACCOUNT_TB.USER_ID, userId);
		values.put(EJ_ACCOUNT_TB.ACCOUNT_NAME, userName);
		values.put(EJ_ACCOUNT_TB.SDCARD_PATH, sdcardPath);
		values.put(EJ_ACCOUNT_TB.QQ_NUMBER, qqNumber);
		values.put(EJ_ACCOUNT_TB.BLOOD_TYPE, bloodType);
		values.put(EJ_ACCOUNT_TB.Constellation, constellation);
		values.put(EJ_ACCOUNT_TB.DESCRIBETION, memo);
		values.put(EJ_ACCOUNT_TB.GRADUATE, graduateFrom);
		values.put(EJ_ACCOUNT_TB.HOME, home);
		values.put(EJ_ACCOUNT_TB.LOCATION, location);
		values.put(EJ_ACCOUNT_TB.NICK_NAME, nickName);
		values.put(EJ_ACCOUNT_TB.ZODIAC, zodiac);
		return values;
	}

}
