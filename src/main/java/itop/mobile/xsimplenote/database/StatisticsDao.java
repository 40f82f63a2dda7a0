/*
 * Gives access to the TB_EASY_NOTE_STATISTICS action log table, and each call opens and closes its
 * own database. Writes add, trim or delete ActionLog rows. Reads return them newest first by TIME.
 * On no rows, findByAction returns an empty list, but findAll returns null.
 */
package itop.mobile.xsimplenote.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据表数据库访问类
 */
public class StatisticsDao {
	private DatabaseHelper helper;
	
	public StatisticsDao(Context context) {
		helper = new DatabaseHelper( context);
	}
	
	private SQLiteDatabase readableDatabase() {
		return helper.getReadableDatabase();
	}
	
	private SQLiteDatabase writableDatabase() {
		return helper.getWritableDatabase();
	}
	
	/**
	 * 添加一条记录
	 * @param actionLog 用户行为日志
	 */
	public void addStatistic(ActionLog actionLog) {
		if (null == actionLog) return;
		
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return;
		
		db.insert("TB_EASY_NOTE_STATISTICS", null, actionLog.toContentValues());
		db.close();
	}
	
	/**
	 * 添加一条记录
	 * 
	 * 添加前先判断写入的记录条数是否大于给定的{@code count}值，
	 * 如果记录大于给定的{@code count}值，则删除时间比较靠前的一条
	 * @param actionLog 用户行为日志
	 * @param count 给定记录条数临界值
	 */
	public void addStatisticLimited(ActionLog actionLog, int count) {
		// Rows for the same action are read oldest first. When there are more than count of them,
		// only the oldest is deleted before the insert. With count 3: 4 rows become 3 and then 4
		// after the insert, and 3 rows skip the delete and become 4. Each action therefore settles
		// at count + 1 rows, and a larger set keeps its size instead of shrinking.
		if (null == actionLog) return;
		
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return;
		
		Cursor cursor = db.query("TB_EASY_NOTE_STATISTICS", null, 
				"ACTION = ?", new String[] { String.valueOf(actionLog.action) }, null, null, "TIME ASC");
		// Without a cursor there is no count to check, so the row is inserted with no limit
		// applied.
		if (null == cursor) {
			db.insert("TB_EASY_NOTE_STATISTICS", null, actionLog.toContentValues());
		} else {
			if (cursor.getCount() > count) {
				if (cursor.moveToFirst()) {
					String idStr = cursor.getInt(cursor.getColumnIndex("ID")) +"";
					if (null != idStr)
						db.delete("TB_EASY_NOTE_STATISTICS", "ID = "+ idStr, null);
				}
			}
			
			db.insert("TB_EASY_NOTE_STATISTICS", null, actionLog.toContentValues());
			cursor.close();
		}
		db.close();
	}
	
	/**
	 * 清除所有用户行为统计记录
	 */
	public void clearStatistics() {
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return;
		
		db.delete("TB_EASY_NOTE_STATISTICS", null, null);
		db.close();
	}

	/**
	 * 删除一条记录
	 * @param actionLog 用户行为数据
	 */
	public void deleteStatistic(ActionLog actionLog) {
		if (null == actionLog) return;
		
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return;
		
		// The id is concatenated into the WHERE clause, so a null id becomes the clause "ID =
		// null".
		db.delete("TB_EASY_NOTE_STATISTICS", "ID = "+ actionLog.id, null);
		db.close();
	}
	
	/**
	 * 根据行为Action删除记录
	 */
	public void deleteByAction(String action) {
		if (TextUtils.isEmpty(action)) return;
		
		final SQLiteDatabase db = writableDatabase();
		if( null == db) return;
		
		db.delete("TB_EASY_NOTE_STATISTICS", "ACTION = ?", new String[] { action });
		db.close();
	}
	
	/**
	 * 根据行为Action查询
	 */
	public List<ActionLog> findByAction(String action) {
		// Returns null for an empty action or a missing database, but an empty list when the
		// action simply has no rows.
		if (TextUtils.isEmpty(action)) return null;
		
		final SQLiteDatabase db = readableDatabase();
		if( null == db) return null;
		
		Cursor cursor = db.query("TB_EASY_NOTE_STATISTICS", null, 
				"ACTION = ?", new String[] { action }, null, null, "TIME DESC");
		if (null == cursor) {
			db.close();
			return null;
		}
		
		List<ActionLog> logList = new ArrayList<ActionLog>(cursor.getCount());
		// The cursor starts before the first row, so moveToNext visits every row, including the
		// first.
		while (cursor.moveToNext()) {
			ActionLog log = new ActionLog().fromCursor(cursor);
			if (null != log)
				logList.add(log);
		}
		 
		cursor.close();
		db.close();
		return logList;
	}
	
	/**
	 * 查询出所有记录
	 * @return 没有记录时返回null
	 */
	public List<ActionLog> findAll() {
		final SQLiteDatabase db = readableDatabase();
		if( null == db) return null;
		
		List<ActionLog> logList = null;
		Cursor cursor = db.query("TB_EASY_NOTE_STATISTICS", null, null, null, null, null, "TIME DESC");
		if (null == cursor) {
			db.close();
		} else {
			// An empty table leaves logList null rather than an empty list.
			if (cursor.getCount() >= 1) {
				logList = new ArrayList<ActionLog>(cursor.getCount());
				while (cursor.moveToNext()) {
					ActionLog log = new ActionLog().fromCursor(cursor);
					if (null != log) {
						logList.add(log);
					}
				}
				
				cursor.close();
				db.close();
			} else {
				cursor.close();
				db.close();
			}
		}
		
		return logList;
	}

}
