/*
 * Reads and writes the single TB_BASIC_INFO row through a DatabaseHelper. Each method opens the
 * database, runs one statement and closes it again, so no handle is kept between calls. update,
 * load and deleteById all target the row with ID 1.
 */
package itop.mobile.xsimplenote.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BasicInfoDao {

	private DatabaseHelper dbHelper;

	public BasicInfoDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 获取数据库只读对象
	 * 
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase openReadable() {
		return dbHelper.getReadableDatabase();
	}

	/**
	 * @描述 获取数据库的写对象
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase openWritable() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * @描述 插入基本信息
	 * @param bi
	 * @return long
	 */
	public long insert(BasicInfo bi) {
		// Returns 0 if no database could be opened. Otherwise it returns the result of
		// SQLiteDatabase.insert, which is the new row id, or -1 on error.
		long insert = 0;
		SQLiteDatabase db = openWritable();
		if (db == null) {
			return insert;
		}
		insert = db.insert("TB_BASIC_INFO", null,
				bi.toContentValues());
		db.close();
		return insert;
	}

	
	
	/**
	 * @描述 删除全部基本信息
	 * @return long
	 */
	public long deleteAll() {
		long delete = 0;
		SQLiteDatabase db = openWritable();
		if (db == null) {
			return delete;
		}
		String where = null;
		String whereArgs[] = null;
		// A null where clause deletes every row, and the count of deleted rows is returned.
		delete = db.delete("TB_BASIC_INFO", where, whereArgs);
		db.close();
		return delete;
	}

	
	/**
	 * @描述 删除ID为1的基本信息，参数未使用
	 * @param recordID
	 * @return long
	 */
	public long deleteById(Integer recordID) {
		long delete = 0;
		SQLiteDatabase db = openWritable();
		if (db == null) {
			return delete;
		}
		// The recordID argument is ignored; the row with ID 1 is removed whatever is passed.
		String whereClause = "ID=1";
		String whereArgs[] = null;
		delete = db.delete("TB_BASIC_INFO", whereClause,
				whereArgs);
		db.close();
		return delete;
	}

	/**
	 * @描述 更新基本信息
	 * @param basic
	 * @return long
	 */
	public long update(BasicInfo basic) {
		long update = 0;
		SQLiteDatabase db = openWritable();
		if (db == null) {
			return update;
		}
		String where = "ID=1";
		// Returns the number of rows changed. This is 0 when no row with ID 1 exists yet, so
		// insert must run before the first update.
		update = db.update("TB_BASIC_INFO", basic.toContentValues(),
				where, null);
		db.close();
		return update;
	}

	
	/**
	 * @描述 加载ID为1的基本信息
	 * @return BasicInfo
	 */
	public BasicInfo load() {
		BasicInfo data = null;
		SQLiteDatabase db = openReadable();
		if (db == null) {
			return data;
		}
		String where = "ID=1";
		String whereArgs[] = null;
		Cursor cursor = db.query("TB_BASIC_INFO", null, where,
				whereArgs, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			// Only the first matching row is read; data stays null when the table has no row with
			// ID 1.
			data = new BasicInfo().fromCursor(cursor);
		}
		cursor.close();
		db.close();
		return data;
	}

}
