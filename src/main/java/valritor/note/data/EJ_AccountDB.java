/*
 * Reads and writes the account table of the helper's database, turning rows into EJ_AccountInfo
 * through its setDB and getDB. Each method opens its own database from the helper and closes it
 * before returning, so no connection stays open between calls. Keyed calls match rows by userId,
 * and a null or empty userId makes them do nothing and return false or null.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import valritor.note.data.EJ_AccoutDBHelper.EJ_ACCOUNT_TB;

import java.util.ArrayList;
import java.util.List;

public class EJ_AccountDB {
	
	private Context mContext = null;
	private EJ_AccoutDBHelper mDBHelper = null;
	
	public EJ_AccountDB(Context context) {
		mContext = context;
		mDBHelper = new EJ_AccoutDBHelper(mContext);	
	}
	
	public SQLiteDatabase getReadableDatabase() {
		return mDBHelper.getReadableDatabase();
	}
	
	public SQLiteDatabase getWritableDatabase() {
		return mDBHelper.getWritableDatabase();
	}
	
	/**
	 * Inserts a new row, and SQLite assigns the id because getDB leaves it out; userId has no
	 * unique constraint, so inserting the same account twice gives two rows.
	 */
	public void onInsert(EJ_AccountInfo item) {
		if(item != null) {
			SQLiteDatabase db = getWritableDatabase();
			if(db != null) {
				ContentValues values = item.getDB();
				if(values != null) {
					db.insert(EJ_ACCOUNT_TB.TB_NAME, null, values);
				}
				db.close();
			}
		}
	}
	
	public void onDelete(EJ_AccountInfo item) {
		if(item != null && !TextUtils.isEmpty(item.userId)) {
			SQLiteDatabase db = getWritableDatabase();
			if(db != null) {
				String whereStr = EJ_ACCOUNT_TB.USER_ID + " =?";
				db.delete(EJ_ACCOUNT_TB.TB_NAME, whereStr, new String[] { item.userId });
				db.close();
			}
		}
	}
	
	public boolean isExist(EJ_AccountInfo item) {
		boolean isExist = false;
		if (item != null && !TextUtils.isEmpty(item.userId)) {
			isExist = isExist(item.userId);
		}
		return isExist;
	}
	
	public boolean isExist(String userID) {
		boolean isExist = false;
		if (!TextUtils.isEmpty(userID)) {
			SQLiteDatabase db = getReadableDatabase();
			if (db == null) {
				return false;
			}
			String where = EJ_ACCOUNT_TB.USER_ID + " =?";
			// Null columns selects every column, and any matching row makes the count positive.
			Cursor c = db.query(EJ_ACCOUNT_TB.TB_NAME, null, where, new String[] { userID }, null, null, null);
			if (c != null) {
				if(c.getCount() > 0){
					isExist = true;
				}
				c.close();
			}
			db.close();
		}
		return isExist;
	}
	
	public void onUpdate(EJ_AccountInfo item) {
		if (item != null && !TextUtils.isEmpty(item.userId)) {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				ContentValues values = item.getDB();
				if (values != null) {
					String where = EJ_ACCOUNT_TB.USER_ID + " =?";
					// Every column getDB writes is overwritten, so a null field in the item sets
					// its column to NULL rather than leaving it alone.
					db.update(EJ_ACCOUNT_TB.TB_NAME, values, where, new String[] { item.userId });
				}
				db.close();
			}
		}
	}
	
	public EJ_AccountInfo getAccoutInfo(String userID) {
		EJ_AccountInfo item = null;
		if (!TextUtils.isEmpty(userID)) {
			SQLiteDatabase db = getReadableDatabase();
			if (db != null) {
				String where = EJ_ACCOUNT_TB.USER_ID + " =?";
				Cursor c = db.query(EJ_ACCOUNT_TB.TB_NAME, null, where, new String[] { userID }, null, null, null);
				if (c != null) {
					// If duplicate rows share the userId, only the first row the query returns is
					// used.
					if (c.moveToFirst()) {
						item = new EJ_AccountInfo();
						item.setDB(c);
					}
					c.close();
				}
				db.close();
			}
		}
		return item;
	}
	
	/**
	 * Returns null only when the database or cursor is null; an empty table gives an empty list.
	 */
	public List<EJ_AccountInfo> getAllAccount() {
		List<EJ_AccountInfo> alData = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			Cursor c = db.query(EJ_ACCOUNT_TB.TB_NAME, null, null, null, null, null, null);
			if (c != null) {
				alData = new ArrayList<EJ_AccountInfo>(c.getCount());
				while (c.moveToNext()) {
					EJ_AccountInfo item = new EJ_AccountInfo();
					item.setDB(c);
					if (item != null) {
						alData.add(item);
					}
					item = null;
				}
				c.close();
			}
			db.close();
		}
		return alData;
	}
	
	/**
	 * The where text goes in raw with no selection arguments, so any values must already be inside
	 * the string; a null where selects every row, as getAllAccount does.
	 */
	public List<EJ_AccountInfo> getAccountList(String where){
		List<EJ_AccountInfo> alData = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			Cursor c = db.query(EJ_ACCOUNT_TB.TB_NAME, null, where, null, null, null, null);
			if (c != null) {
				alData = new ArrayList<EJ_AccountInfo>(c.getCount());
				while (c.moveToNext()) {
					EJ_AccountInfo item = new EJ_AccountInfo();
					item.setDB(c);
					if (item != null) {
						alData.add(item);
					}
					item = null;
				}
				c.close();
			}
			db.close();
		}
		return alData;
	}
}
