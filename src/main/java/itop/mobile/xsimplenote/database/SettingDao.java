/*
 * Gives access to the TB_SETTING_INFO table, where the settings live as the single row with ID 1.
 * Each method opens a database through DatabaseHelper, runs one statement and closes the database
 * again. When no database is available, the methods return 0 or null.
 */
package itop.mobile.xsimplenote.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 程序设置信息数据库访问类
 */
 public class SettingDao{
	private DatabaseHelper helper;
	
	/**
	 * SettingDao类
	 * @param context 上下文
	 */
	public SettingDao(Context context) {
		helper = new DatabaseHelper( context);
	}
	
	private SQLiteDatabase readableDatabase() {
		return helper.getReadableDatabase();
	}
	
	private SQLiteDatabase writableDatabase() {
		return helper.getWritableDatabase();
	}
	
	/**
	 * 插入程序设置信息
	 * @param _settingInfo 程序设置信息内容
	 */
	public long insertSetting(SettingInfo _settingInfo) {
		final SQLiteDatabase db = writableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure. Because SettingInfo
		// always carries an ID, a second insert of row 1 fails instead of adding a row.
		if( null == db) return 0L;
		
		long num = db.insert( "TB_SETTING_INFO", null, _settingInfo.toContentValues());
		db.close();
		return num;
	}
	
	/**
	 * 清空表信息
	 */
	public long clearSettings() {
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return 0;
		
		long num = db.delete( "TB_SETTING_INFO", null, null);
		db.close();
		return num;
	}
	
	/**
	 * 删除程序设置信息（固定删除ID为1的记录）
	 */
	public long deleteSetting(Integer _settingId) {
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return 0L;
		
		long num = db.delete( "TB_SETTING_INFO", "ID=1", null);
		db.close();
		return num;
	}

	/**
	 * 更新程序设置信息
	 * @param _settingInfo 程序设置信息内容
	 */
	public long updateSetting(SettingInfo _settingInfo) {
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return 0L;
		
		// Returns the number of rows changed. That number is 0 until insertSetting has created row
		// 1, so an update alone never creates the settings row.
		long num = db.update( "TB_SETTING_INFO", _settingInfo.toContentValues(), "ID=1", null);
		db.close();
		return num;
	}
	
	/**
	 * 查询程序设置信息
	 * @return 程序设置信息
	 */
	public SettingInfo loadSetting() {
		
		final SQLiteDatabase db = readableDatabase();
		if( null == db) return null;
		
		SettingInfo settingInfo = null;
		Cursor cursor = db.query( "TB_SETTING_INFO", null, "ID=1", null, null, null, null);
		// settingInfo stays null when row 1 does not exist, which tells the caller that nothing
		// has been saved yet.
		if( null != cursor && cursor.moveToFirst()) {
			settingInfo = new SettingInfo().fromCursor(cursor);
		}
		
		cursor.close();
		db.close();
		return settingInfo;
	}
	
	
 }
