/*
 * Reads and writes reminder rows in the TB_EASY_NOTE_PROMPT table through SQLiteDatabase handles
 * taken from ReminderDatabaseHelper, opening a handle per call and closing it before returning.
 * ReminderModel converts each row to and from column values, so every query funnels cursor rows
 * through setPromptModelData and every write through getPromptDbData. A paging cursor kept in
 * fields (page size, page index, where clause, sort order, has-next flag) is reset by getFirstPage
 * and advanced by getNextPage, so getFirstPage must run before getNextPage to set the condition.
 * Soft deletion marks rows with EASYNOTE_ACTION = 1; the listing and count queries hide those
 * rows, while the cloud sync queries include them. Results are also grouped by month, or into
 * today, yesterday, this week and earlier buckets, for display.
 */
package tallaLio.easynote.stuffnreminder.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import tallaLio.easynote.stuffnreminder.AppResources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作
 */
public class ReminderDbService {
	// 数据库的帮助类
	private ReminderDatabaseHelper databaseHelper;
	/**
	 * Used only to resolve the localized labels of the day-bucket groups built by
	 * onSplitDataForTime.
	 */
	private Context mContext = null;
	// 分页的页尺寸
	private int mPageSize = 14;
	// 分页的当前页索引
	private int mCurPageIndex = 0;
	// 分页显示查询条件
	private String mWhereCondition;
	// 排序
	private String mOrderBy = "EASYNOTE_MODITY_TIME DESC ";
	//查询笔记时给出的条件记录
	private int mEasyNoteType = 0;
	//标记是否还有下一页数据
	private boolean mbIsHaveNextPageFlag = true;
	//标记是否是第一页
	private boolean bIsFirstFlag = false;
	/**
	 * The helper is created once here; every method below asks it for a fresh handle and closes
	 * that handle itself, so no connection is held between calls.
	 */
	public ReminderDbService(Context context) {
		this.mContext = context;
		this.databaseHelper = new ReminderDatabaseHelper(context);
	}

	private SQLiteDatabase getReadableDatabase() {
		return this.databaseHelper.getReadableDatabase();
	}

	private SQLiteDatabase getWritableDatabase() {
		return this.databaseHelper.getWritableDatabase();
	}

	/**
	 * Returns 0 when no handle is available, otherwise the row ID from SQLiteDatabase.insert,
	 * which is -1 when the insert fails.
	 */
	public long insert(ReminderModel promptModel) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return 0;
		} else {
			long rowId = db.insert("TB_EASY_NOTE_PROMPT", null,
					promptModel.getPromptDbData());
			System.out.println("insert = " + rowId);
			db.close();
			return rowId;
		}
	}

	/**
	 * All inserts share one transaction: if any insert throws, setTransactionSuccessful is skipped
	 * and endTransaction rolls back every row of the batch, though the returned total still holds
	 * what was summed before the exception.
	 */
	public long batchInsert(List<ReminderModel> promptModels) {
		long rowCount = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			// 事务开始
			db.beginTransaction();
			try {
				for (int i = 0; i < promptModels.size(); i++) {
					rowCount += db.insert("TB_EASY_NOTE_PROMPT", null,
							promptModels.get(i).getPromptDbData());
				}
				// 事务完成
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 事务结束
				db.endTransaction();
				db.close();
			}
		}
		return rowCount;
	}

	/**
	 * Matches on the model's ID column; a null model or null id skips the database and returns 0,
	 * and an exception during the update is printed and also yields 0.
	 */
	public long updateById(ReminderModel promptModel) {
		long rowCount = 0;
		if (promptModel != null && promptModel.id != null) {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				try {
					rowCount = db.update("TB_EASY_NOTE_PROMPT",
							promptModel.getPromptDbData(),
							"ID=?", new String[] { String.valueOf(promptModel.id) });
				} catch (Exception e) {
					e.printStackTrace();
				}
				db.close();
			}
		}
		return rowCount;
	}
	/**
	 * Same WHERE clause and argument as updateById; the result is the number of rows the update
	 * changed, or 0 when the model or its id is null.
	 */
	public long update(ReminderModel promptModel) {
		long rowCount = 0;
		if (promptModel != null && promptModel.id != null) {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				try {
					rowCount += db.update("TB_EASY_NOTE_PROMPT",
							promptModel.getPromptDbData(),
							"ID=?", new String[] { String.valueOf(promptModel.id) });
				} catch (Exception e) {
					e.printStackTrace();
				}
				db.close();
			}
		}
		return rowCount;
	}
	/**
	 * 只更新同步时间
	 * @param id
	 * @param time
	 */
	public void upDateAsyncTime(String id,String time){
		// Either argument empty means nothing is written; otherwise only PROMPT_ASYNCTIME changes,
		// leaving the modify time that the sync query compares against untouched.
		if(TextUtils.isEmpty(id)||TextUtils.isEmpty(time)) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			db.execSQL("update TB_EASY_NOTE_PROMPT set PROMPT_ASYNCTIME = ? where ID =?", new Object[] { time, id });
			db.close();
		}
	}

	/**
	 * Runs every update in one transaction, so a failure on any model rolls back the updates
	 * already made in this call.
	 */
	public long batchUpdate(List<ReminderModel> promptModels) {
		long rowCount = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			// 事务开始
			db.beginTransaction();
			try {
				for (int i = 0; i < promptModels.size(); i++) {
					ReminderModel promptModel = promptModels.get(i);
					rowCount += db.update("TB_EASY_NOTE_PROMPT",
							promptModel.getPromptDbData(),
							"ID=?", new String[] { String.valueOf(promptModel.id) });
				}
				// 事务完成
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 事务结束
				db.endTransaction();
			}
			db.close();
		}
		return rowCount;
	}

	/**
	 * Each ID is bound as a string through toString, so a null element throws inside the loop and
	 * the whole batch is rolled back.
	 */
	public long batchDelete(List<Integer> promptModelIds) {
		long rowCount = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			// 事务开始
			db.beginTransaction();
			try {
				for (int i = 0; i < promptModelIds.size(); i++) {
					rowCount += db.delete("TB_EASY_NOTE_PROMPT",
							"ID =? ",
							new String[] { promptModelIds.get(i).toString() });
				}
				// 事务完成
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 事务结束
				db.endTransaction();
			}
			db.close();
		}
		return rowCount;
	}

	/**
	 * The three results differ: -1 means the id was empty and nothing ran, 0 means no handle was
	 * available or no row matched, and a positive value is the number of rows removed.
	 */
	public long deleteById(String id) {
		long rowCount = -1;
		if (!TextUtils.isEmpty(id)) {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				rowCount = 0;
			} else {
				rowCount = db.delete("TB_EASY_NOTE_PROMPT",
						"ID=?", new String[] { id });
				db.close();
			}
		}

		return rowCount;
	}
	/**
	 * A soft delete: the row stays in the table with EASYNOTE_ACTION set to 1, which the listing
	 * and count queries filter out and the cloud sync query picks up.
	 */
	public void deleteCloudById(String id){
		if(!TextUtils.isEmpty(id)){
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				db.execSQL("update TB_EASY_NOTE_PROMPT set EASYNOTE_ACTION = 1 where ID =?", new Object[] { id });
				db.close();
			}
		}
	}
	/**
	 * An empty clause returns 0 without touching the table, so this method cannot be used to clear
	 * everything; deleteAll does that.
	 */
	public long deleteByCondition(String whereClause, String[] whereArgs) {
		long rowCount = 0;
		if (!TextUtils.isEmpty(whereClause)) {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				try {
					rowCount = db.delete("TB_EASY_NOTE_PROMPT", whereClause,
							whereArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				db.close();
			}
		}
		return rowCount;
	}

	public long deleteByNoteType(Integer easynoteType) {
		long rowCount = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			rowCount = 0;
		} else {
			rowCount = db.delete("TB_EASY_NOTE_PROMPT",
					"EASYNOTE_TYPE=?",
					new String[] { String.valueOf(easynoteType) });
			db.close();
		}
		return rowCount;
	}

	public long deleteAll() {
		long rowCount = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			rowCount = 0;
		} else {
			rowCount = db.delete("TB_EASY_NOTE_PROMPT", null, null);
			db.close();
		}
		return rowCount;
	}
	
	/**
	 * Only the first matching row is read; null is returned when no row has this ID or no handle
	 * is available.
	 */
	public ReminderModel findById(String id) {
		ReminderModel obj = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			Cursor c = db.rawQuery(
					new StringBuffer().append("SELECT *").append(" FROM ")
							.append("TB_EASY_NOTE_PROMPT")
							.append(" WHERE ").append("ID=?")
							.toString(),
					new String[] { String.valueOf(id) });
			if (c != null && c.moveToFirst()) {
					obj = new ReminderModel().setPromptModelData(c);
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return obj;
	}

	/**
	 * Every row, newest modify time first; deleted-marked rows and rows of any account are
	 * included.
	 */
	public List<ReminderModel> findAll() {
		List<ReminderModel> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			list = new ArrayList<ReminderModel>();
			Cursor c = db.rawQuery(
					new StringBuffer().append("SELECT *").append(" FROM ")
							.append("TB_EASY_NOTE_PROMPT")
							.append(" ORDER BY ")
							.append("EASYNOTE_MODITY_TIME")
							.append(" DESC ").toString(), null);
			while (c != null && c.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(c);
				if (promptModel != null) {
					list.add(promptModel);
				}
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * SQLite reads LIMIT a,b as offset a and count b, so end is a row count, not an end index:
	 * start 20 and end 10 return the 21st to 30th rows.
	 */
	public List<ReminderModel> findPageList(int start, int end) {
		List<ReminderModel> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			list = null;
		} else {
			list = new ArrayList<ReminderModel>();
			Cursor c = db.rawQuery(
					new StringBuffer().append("SELECT *").append(" FROM ")
							.append("TB_EASY_NOTE_PROMPT").append(" LIMIT ?,?")
							.toString(),
					new String[] { String.valueOf(start), String.valueOf(end) });
			while (c != null && c.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(c);
				if (promptModel != null) {
					list.add(promptModel);
				}
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * The argument is placed right after WHERE, so it must be a non-empty condition and must not
	 * carry its own ORDER BY, since one is appended after it.
	 */
	public List<ReminderModel> getAllPage(String orderAndWhereby) {
		List<ReminderModel> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			list = new ArrayList<ReminderModel>();
			Cursor c = db.rawQuery(
					new StringBuffer().append("SELECT *").append(" FROM ")
							.append("TB_EASY_NOTE_PROMPT")
							.append(" WHERE ").append(orderAndWhereby)
							.append(" ORDER BY ")
							.append("EASYNOTE_MODITY_TIME DESC ").toString(), null);
			while (c != null && c.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(c);
				if (promptModel != null) {
					list.add(promptModel);
				}
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 查询第一页,并同时设置一些属性
	 * @param whereCondition 条件查询
	 * @param pageSize 加载行数
	 * @param orderBy 降序或升序
	 */
	public List<ReminderModel> getFirstPage(String whereCondition, int pageSize, String orderBy){
		// Resetting the index to 0 restarts paging; an empty orderBy or a non-positive pageSize
		// keeps the previous value, while the where condition is always replaced, even by null.
		mCurPageIndex = 0;
		if (!TextUtils.isEmpty(orderBy)) {
			mOrderBy = orderBy;
		}
		if(pageSize >0) {
			this.mPageSize = pageSize;
		}

		mWhereCondition = whereCondition;
		return queryEasyNote();
	}
	/**
	 * 查询下一页
	 */
	public List<ReminderModel> getNextPage(){
		// Once a page comes back short, the flag stays false and this returns null until
		// getFirstPage runs a query that fills a whole page.
		if (mbIsHaveNextPageFlag) {
			return queryEasyNote();
		}else {
			return null;
		}
	}
	/**
	 * 分页查询
	 */
	private List<ReminderModel> queryEasyNote() {
		// The offset is page index times page size: with index 2 and size 14 the query ends in
		// LIMIT 28,14, returning rows 29 to 42.
		List<ReminderModel> easyNoteModels = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			
			// The where condition and order are appended as raw SQL with no bound arguments, so
			// any values they compare against must already be written into the strings.
			StringBuilder size = new StringBuilder().append(mCurPageIndex* mPageSize).append(",").append(mPageSize);
			easyNoteModels = new ArrayList<ReminderModel>();
			StringBuffer query = new StringBuffer();
			query.append("SELECT *");
			query.append(" FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			if(!TextUtils.isEmpty(mWhereCondition)){
				query.append(" WHERE ");
				query.append(mWhereCondition);
			}
			query.append(" ORDER BY ");
			query.append(mOrderBy);
			
			query.append(" LIMIT ");
			query.append(size);

			Cursor c = db.rawQuery(query.toString(), null);
			while (c != null && c.moveToNext()) {
				ReminderModel easyNoteModel = new ReminderModel().setPromptModelData(c);
				if (easyNoteModel != null) {
					easyNoteModels.add(easyNoteModel);
				}
			}
			//判断是否能接着下一页,小于一页,下页查询将不在进行
			if (c.getCount() >= mPageSize) {
				mCurPageIndex++;
				mbIsHaveNextPageFlag = true;
			}else {
				mbIsHaveNextPageFlag = false;
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return easyNoteModels;
	}

	/**
	 * Both the clause and the order are optional; whereArgs must supply exactly one value per ? in
	 * whereClause, in order.
	 */
	public List<ReminderModel> findByCondition(String whereClause,
			String[] whereArgs, String orderBy) {
		List<ReminderModel> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			list = null;
		} else {
			list = new ArrayList<ReminderModel>();
			StringBuffer query = new StringBuffer();
			query.append("SELECT *");
			query.append(" FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			if (!TextUtils.isEmpty(whereClause)) {
				query.append(" WHERE ");
				query.append(whereClause);
			}
			if (!TextUtils.isEmpty(orderBy)) {
				query.append(" ORDER BY ");
				query.append(orderBy);
			}
			System.out.println("select = " + query);
			Cursor c = db.rawQuery(query.toString(), whereArgs);
			while (c != null && c.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(c);
				if (promptModel != null) {
					list.add(promptModel);
				}
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 根据 easyNoteType 与传入条件查询
	 * @param easyNoteType
	 * @param whereClause 
	 * @param whereArgs 
	 * @return List<ReminderModel>
	 */
	public List<ReminderModel> findByNoteType(Integer easyNoteType, String whereClause, String[] whereArgs,String orderBy) {
		// The type is concatenated into the SQL, so whereArgs only feed the placeholders of
		// whereClause, which is joined with AND.
		List<ReminderModel> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			list = null;
		} else {
			list = new ArrayList<ReminderModel>();
			StringBuffer query = new StringBuffer();
			query.append("SELECT *");
			query.append(" FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			query.append(" WHERE ");
			query.append("EASYNOTE_TYPE");
			query.append(" = " + easyNoteType);
			if(!TextUtils.isEmpty(whereClause)) {
				query.append(" AND ");
				query.append(whereClause);
			}
			query.append(" ORDER BY ");
			query.append("EASYNOTE_MODITY_TIME");
			query.append(" DESC ");
			Cursor c = db.rawQuery(query.toString(), whereArgs);
			while (c != null && c.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(c);
				if (promptModel != null) {
					list.add(promptModel);
				}
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}
	/**
	 * 根据 promptModelType 查询
	 * @param promptModelType
	 * @return List<ReminderModel>
	 */
	public List<ReminderModel> findByNoteType(Integer promptModelType) {
		// Binds the type as a string argument and sorts by modify time, newest first;
		// deleted-marked rows are not filtered out.
		List<ReminderModel> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			list = null;
		} else {
			list = new ArrayList<ReminderModel>();
			Cursor c = db
					.rawQuery(
							new StringBuffer()
									.append("SELECT *")
									.append(" FROM ")
									.append("TB_EASY_NOTE_PROMPT")
									.append(" WHERE ")
									.append("EASYNOTE_TYPE")
									.append(" =? ")
									.append(" ORDER BY ")
									.append("EASYNOTE_MODITY_TIME")
									.append(" DESC ").toString(),
							new String[] { String.valueOf(promptModelType) });
			while (c != null && c.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(c);
				if (promptModel != null) {
					list.add(promptModel);
				}
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	// easyNoteType 小于0时返回0
	public int getEasyNoteCountByType(Integer easyNoteType, String registerId) {
		// The comparison unboxes easyNoteType, so it must not be null. With an empty registerId,
		// no account or deleted filter is applied and every row of the type is counted.
		if (easyNoteType < 0){
			return 0;
		}
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			StringBuffer query = new StringBuffer();
			query.append(" SELECT COUNT(*) FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			query.append(" WHERE ");
			query.append("EASYNOTE_TYPE");
			query.append(" = " + easyNoteType);
			String[] args = null;
			//不显示已删除的,只显示当前账户的 和给账户下的全部显示
			if (!TextUtils.isEmpty(registerId)) {
				// Counts rows of this account plus rows not yet bound to any account, and skips
				// rows soft-deleted by deleteCloudById.
				query.append(" AND EASYNOTE_ACTION != 1"+
								" AND ( EASYNOTE_ACCOUNT_REGISTERID = ? "+
								" OR EASYNOTE_ACCOUNT_REGISTERID = '' "+
								"OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ");
				args = new String[] { registerId };
			}
			Cursor c = db.rawQuery(query.toString(), args);
			if (c != null && c.moveToFirst()) {
				count = c.getInt(0);
				c.close();
			}
			db.close();
		}
		return count;
	}

	public ReminderModel findCurEasyNote(String title, Integer easyNoteType) {
		// A negative type or an empty title returns null before any query is run.
		if (easyNoteType < 0 || TextUtils.isEmpty(title)) {
			return null;
		}
		ReminderModel promptModel = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			StringBuffer query = new StringBuffer();
			query.append(" SELECT * FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			query.append(" WHERE ");
			query.append("EASYNOTE_TYPE");
			query.append(" =? AND ");
			query.append("EASYNOTE_TITLE");
			query.append(" =? ");
			// Only the first row with this type and exact title is returned; if titles repeat,
			// which one comes first is not fixed since there is no ORDER BY.
			Cursor c = db.rawQuery(query.toString(),new String[] { String.valueOf(easyNoteType), title });
			if (c != null && c.moveToFirst()) {
				promptModel = new ReminderModel().setPromptModelData(c);
				c.close();
				db.close();
				return promptModel;
			}
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return promptModel;
	}

	public boolean isTitleExists(String title, Integer easyNoteType) {
		// Unlike findCurEasyNote, this counts matches, so it answers existence without building a
		// model; deleted-marked rows still count.
		if (easyNoteType < 0 || TextUtils.isEmpty(title)) {
			return false;
		}
		boolean isExist = false;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			StringBuffer query = new StringBuffer();
			query.append(" SELECT COUNT(*) FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			query.append(" WHERE ");
			query.append("EASYNOTE_TYPE");
			query.append(" =? AND ");
			query.append("EASYNOTE_TITLE");
			query.append(" =? ");
			Cursor c = db.rawQuery(query.toString(), new String[] {
					String.valueOf(easyNoteType), title });
			int count = 0;
			if (c != null && c.moveToFirst()) {
				count = c.getInt(0);
				c.close();
			}
			db.close();
			if (count > 0) {
				isExist = true;
			}
		}
		return isExist;
	}
	/**
	 * Counts rows visible to the account, using the same account and not-deleted filter as the
	 * listing queries, across all types.
	 */
	public int getEasyNoteCount(String registerId) {
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			StringBuffer query = new StringBuffer();
			query.append(" SELECT COUNT(*) FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			query.append(" WHERE ");
			String value = "EASYNOTE_ACTION != 1"+
			" AND ( EASYNOTE_ACCOUNT_REGISTERID = ? "+
			" OR EASYNOTE_ACCOUNT_REGISTERID = '' "+
			"OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
			query.append(value);
			Cursor c = db.rawQuery(query.toString(), new String[] { String.valueOf(registerId) });
			if (c != null && c.moveToFirst()) {
				count = c.getInt(0);
				c.close();
				db.close();
			} else{
				db.close();
			}
		}
		return count;
	}

	/**
	 * 查找指定类型笔记的个数
	 */
	public Map<Integer, Integer> getEasyNoteTypeCount(String registerId) {
		// Builds a map from type to row count for the account's visible rows; it stays null only
		// when no handle or cursor is available, and is empty when nothing matches.
		Map<Integer, Integer> map = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			StringBuffer query = new StringBuffer();
			query.append("SELECT ");
			query.append("EASYNOTE_TYPE,");
			query.append("COUNT(1) AS COUNT");
			query.append(" FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			query.append(" WHERE ");
			String value = "EASYNOTE_ACTION != 1"+
			" AND ( EASYNOTE_ACCOUNT_REGISTERID = ? "+
			" OR EASYNOTE_ACCOUNT_REGISTERID = '' "+
			"OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
			query.append(value);
			query.append(" GROUP BY ");
			query.append("EASYNOTE_TYPE");
			Cursor c = db.rawQuery(query.toString(), new String[] { String.valueOf(registerId) });
			if (c != null) {
				map = new HashMap<Integer, Integer>(4);
				map.clear();
				// Starting values are kept when a column is missing, so a missing EASYNOTE_TYPE
				// column would file every count under type 1.
				Integer promptModelType = 1;
				Integer count = 0;
				while (c.moveToNext()) {
					int typeColumnIndex = c.getColumnIndex("EASYNOTE_TYPE");
					if (typeColumnIndex != -1) {
						promptModelType = c.getInt(typeColumnIndex);
					}
					int countColumnIndex = c.getColumnIndex("COUNT");
					if(countColumnIndex != -1){
						count = c.getInt(countColumnIndex);
					}
					map.put(promptModelType, count);
				}
				c.close();
			}
			db.close();
		}
		return map;
	}
	/**
	 * 查询下一页并进行日分组
	 */
	public List<Pair<String, List<ReminderModel>>> getNextPageExpandsEasyNote() {
		// Returns null when paging has ended or the page is empty; otherwise the page is split
		// into day buckets by onSplitDataForTime.
		List<ReminderModel> easyNoteModels =  getNextPage();
		
		List<Pair<String,List<ReminderModel>>> list = null;
		if (easyNoteModels != null && !easyNoteModels.isEmpty()) {
			bIsFirstFlag = false;

			list = onSplitDataForTime(easyNoteModels);	
		}
		
		return list;
	}

	/**
	 * 月分组
	 */
	public List<Pair<Date, List<Model>>> getExpandsModel(String searchText,
			int easyNoteType, String registerId) {
		// Note times in promptTimeExt must match this pattern, for example 2 and 30 minutes past
		// 14 written with a four-digit year, a dash-separated month and day, and a 24-hour clock.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		List<ReminderModel> easyNoteModels = null;
		String selectSql;
		String[] selectArgs;
		// With a search text the type filter is always applied, even for 0, and the same pattern
		// is matched against the task name and the title; without search text, type 0 means all
		// types.
		if(!TextUtils.isEmpty(searchText)){
			selectSql = "EASYNOTE_ACTION != 1 "+
					"AND EASYNOTE_TYPE = " +easyNoteType +
					" AND  (PROMPT_TASK_NAME LIKE ? "+
					"OR EASYNOTE_TITLE LIKE ?) ";
			String pattern = "%" + searchText + "%";
			selectArgs = new String[] { String.valueOf(registerId), pattern, pattern };
		}else {
			selectSql = easyNoteType == 0 ? "EASYNOTE_ACTION != 1"
					: "EASYNOTE_ACTION != 1 AND EASYNOTE_TYPE = "+easyNoteType;
			selectArgs = new String[] { String.valueOf(registerId) };
		}
		// The account clause is prepended so its ? comes first, matching registerId in slot 0 of
		// both argument arrays.
		selectSql = " ( EASYNOTE_ACCOUNT_REGISTERID = ?"
				+ " OR EASYNOTE_ACCOUNT_REGISTERID = '' "
				+ "OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) AND " + selectSql;
		easyNoteModels = findByCondition(selectSql, selectArgs,
				"EASYNOTE_MODITY_TIME DESC ");
		List<Pair<Date, List<Model>>> easyNoteData = new ArrayList<Pair<Date, List<Model>>>();
		if(easyNoteModels != null && !easyNoteModels.isEmpty()){
			for (int i = 0; i < easyNoteModels.size(); i++) {
				ReminderModel easyNoteModel = easyNoteModels.get(i);
				// Rows with taskType 1 are left out of the month groups entirely.
				if(easyNoteModel.taskType==1){
					continue;
				}
				// If promptTimeExt does not parse, date stays null and the note is left out of the month groups.
				Date date = null;
				try {
					date = simpleDateFormat.parse(easyNoteModel.promptTimeExt);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date == null) {
					continue;
				}
				// Groups are matched on year and month only. Because rows arrive newest first,
				// each group's Date is the first note met in that month, and a note that matches
				// no group starts a new one at the end.
				if(easyNoteData.size()!=0){
					for (int j = 0; j < easyNoteData.size(); j++) {
						System.out.println("组 date = "+easyNoteData.get(j).first);
						System.out.println("数据 date = "+date);
						if((date.getYear() == easyNoteData.get(j).first.getYear()) && (date.getMonth() == easyNoteData.get(j).first.getMonth())){
							easyNoteData.get(j).second.add(easyNoteModel);
							break;
						}else {
							if(j == easyNoteData.size()-1){
								List<Model> easyNoteModelList = new ArrayList<>();
								easyNoteModelList.add(easyNoteModel);
								easyNoteData.add(new Pair<Date, List<Model>>(date, easyNoteModelList));
								break;
							}
						}
					}
				}else {
					List<Model> easyNoteModelList = new ArrayList<>();
					easyNoteModelList.add(easyNoteModel);
					easyNoteData.add(new Pair<Date, List<Model>>(date, easyNoteModelList));
				}
			}
			System.out.println("easyNoteData size = "+easyNoteData.size());
			return easyNoteData;
		}
		return easyNoteData;
	}

	/**
	 * 数据进行分组
	 */
	private List<Pair<String, List<ReminderModel>>> onSplitDataForTime(List<ReminderModel> easyNoteModels) {
		// The cut-offs are local midnight of today, minus one day for yesterday, and the Monday of
		// the current week, so a note is put in the first bucket whose start it is later than.
		if (easyNoteModels == null || easyNoteModels.isEmpty()) {
			return null;
		}
		List<ReminderModel> todayEasyNotes = new ArrayList<ReminderModel>();
		// When the flag is set, a null placeholder is put first in today's list, so the today
		// group is always present and callers must skip null entries.
		if(bIsFirstFlag){
			todayEasyNotes.add(null);
		}
		List<ReminderModel> yesterdayEasyNotes = new ArrayList<ReminderModel>();
		List<ReminderModel> weekEasyNotes = new ArrayList<ReminderModel>();
		List<ReminderModel> earlierEasyNote = new ArrayList<ReminderModel>();
		long today = System.currentTimeMillis();
		Date date = new Date(today);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		long todayLong = date.getTime();
		//昨天
		long yesterdayLong = todayLong - 86400000L;
		//周一
		long weekLong = 0;
		// getDay counts Sunday as 0 and Monday as 1, and each step back is one day of
		// milliseconds: on a Wednesday (3) weekLong is today's midnight minus two days, and on a
		// Sunday it is six days back.
		switch (date.getDay()) {
		case 1:
			weekLong = todayLong;
			break;
		case 2:
			weekLong = todayLong - 86400000L;
			break;
		case 3:
			weekLong = todayLong - 172800000L;
			break;
		case 4:
			weekLong = todayLong - 259200000L;
			break;
		case 5:
			weekLong = todayLong - 345600000L;
			break;
		case 6:
			weekLong = todayLong - 432000000L;
			break;
		case 0:
			weekLong = todayLong - 518400000L;
			break;
		default:
			break;
		}
		for (int i = 0; i < easyNoteModels.size(); i++) {
			ReminderModel easyNoteModel = easyNoteModels.get(i);
			if (easyNoteModel == null || TextUtils.isEmpty(easyNoteModel.easyNoteModifyTimer)) {
				continue;
			}
			// The modify time is read as epoch milliseconds; a value that is not a plain number
			// throws NumberFormatException and ends the grouping.
			long easyNoteModifyTime = Long.parseLong(easyNoteModel.easyNoteModifyTimer);
			if (easyNoteModifyTime > todayLong) {
				todayEasyNotes.add(easyNoteModel);
			} else if (easyNoteModifyTime > yesterdayLong) {
				yesterdayEasyNotes.add(easyNoteModel);
			} else if (easyNoteModifyTime > weekLong) {
				weekEasyNotes.add(easyNoteModel);
			} else {
				earlierEasyNote.add(easyNoteModel);
			}
		}
		List<Pair<String, List<ReminderModel>>> easyNoteGroups = new ArrayList<Pair<String, List<ReminderModel>>>(
				4);
		// Empty buckets are left out, so the list holds up to four groups in today, yesterday,
		// this week, earlier order.
		if (!todayEasyNotes.isEmpty()) {
			easyNoteGroups.add(new Pair<String, List<ReminderModel>>(mContext.getString(AppResources.StringIds.today),
					todayEasyNotes));
		}
		if (!yesterdayEasyNotes.isEmpty()) {
			easyNoteGroups.add(new Pair<String, List<ReminderModel>>(mContext.getString(AppResources.StringIds.yesterday),
					yesterdayEasyNotes));
		}
		if (!weekEasyNotes.isEmpty()) {
			easyNoteGroups.add(new Pair<String, List<ReminderModel>>(mContext.getString(AppResources.StringIds.thisWeek),
					weekEasyNotes));
		}
		if (!earlierEasyNote.isEmpty()) {
			easyNoteGroups.add(new Pair<String, List<ReminderModel>>(
					mContext.getString(AppResources.StringIds.earlier), earlierEasyNote));
		}
		return easyNoteGroups;
	}

	/******************************************************************************************/
	public int getReminderCount(String selection) {
		// The selection is appended as raw SQL with no bound arguments; an empty selection returns
		// 0 without a query.
		if (TextUtils.isEmpty(selection)) {
			return 0;
		}
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			StringBuffer query = new StringBuffer();
			query.append(" SELECT COUNT(*) FROM ");
			query.append("TB_EASY_NOTE_PROMPT");
			query.append(" WHERE " + selection);
			Cursor c = db.rawQuery(query.toString(), null);
			if (c != null && c.moveToFirst()) {
				count = c.getInt(0);
				c.close();
				db.close();
			} else{
				db.close();
			}
		}
		return count;
	}

	/**
	 * Without a title the filter only hides soft-deleted rows; with a title both placeholders get
	 * the same %title% pattern.
	 */
	public List<ReminderModel> getEasyNote(String title, String registerId) {
		String selection = "EASYNOTE_ACTION != 1";
		String[] selectionArgs = new String[0];
		if (!TextUtils.isEmpty(title)) {
			// Both placeholders receive the same pattern: the task name or the title.
			selection = "EASYNOTE_ACTION != 1 AND  ( PROMPT_TASK_NAME LIKE ? OR EASYNOTE_TITLE LIKE ?) ";
			String pattern = "%" + title + "%";
			selectionArgs = new String[] { pattern, pattern };
		}
		
		if (TextUtils.isEmpty(registerId)) {
			return findByCondition(selection, selectionArgs, "EASYNOTE_MODITY_TIME DESC ");
		} else {
			String accountSet = " ( EASYNOTE_ACCOUNT_REGISTERID = ?"
					+ " OR EASYNOTE_ACCOUNT_REGISTERID = '' "
					+ "OR EASYNOTE_ACCOUNT_REGISTERID IS NULL )";
			selection = accountSet + " AND " + selection;
			// The account ID goes in slot 0 because its clause is prepended: registerId r1 and
			// title abc give the arguments r1, %abc%, %abc%.
			String[] accountArgs = new String[selectionArgs.length + 1];
			accountArgs[0] = registerId;
			System.arraycopy(selectionArgs, 0, accountArgs, 1, selectionArgs.length);
			return findByCondition(selection, accountArgs, "EASYNOTE_MODITY_TIME DESC ");
		}
	}
	/**
	 * After this runs, rows that had no account belong to registerId, so the empty-or-null account
	 * branch of the other filters no longer matches them for other accounts.
	 */
	public void onBindDataToAccountName(String registerId){
		if (!TextUtils.isEmpty(registerId)) {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				//把未绑定账号的数据归到当前账号
				db.execSQL("UPDATE "
						+ "TB_EASY_NOTE_PROMPT"
						+ " SET "
						+ "EASYNOTE_ACCOUNT_REGISTERID"
						+ " = ?"
						+ "  WHERE "
						+ "EASYNOTE_ACCOUNT_REGISTERID"
						+ " = '' OR " + "EASYNOTE_ACCOUNT_REGISTERID"
						+ " IS NULL ", new Object[] { registerId });
				db.close();
			}
		}
	}
	/**
	 * Setting CLUND_ID to 0 on every row makes each row match the not-yet-uploaded test in
	 * getClundSynData, so the next sync collects them all.
	 */
	public void onResetClundIdEmpty() {
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			db.execSQL("UPDATE "
					+ "TB_EASY_NOTE_PROMPT"
					+ " SET "
					+ "CLUND_ID"
					+ " = 0 ");
			db.close();
		}
	}

	/**
	 * 根据时间查找需要同步云的数据
	 * 1.更改提醒和动作
	 * 2.还没有被上传到云
	 * 3.在期间建的提醒
	 * 4.删除的提醒
	 * @param time 上次同步更改时间
	 * @param registerId 当前登录账号
	 */
	public List<ReminderModel> getClundSynData(long time,String registerId){
		// A negative time or an empty registerId returns null before any write.
		if(time < 0 || TextUtils.isEmpty(registerId)){
			return null;
		}
		SQLiteDatabase db = getWritableDatabase();
		List<ReminderModel> synDatas = null;
		if (db != null) {
			//把未上传到云的数据归到当前账号
			db.execSQL("UPDATE "
					+ "TB_EASY_NOTE_PROMPT"
					+ " SET "
					+ "EASYNOTE_ACCOUNT_REGISTERID"
					+ " = ?"
					+ "  WHERE "
					+ "CLUND_ID"
					+ " = 0 or "
					+ "CLUND_ID"
					+ " is null", new Object[] { registerId });
			synDatas = new ArrayList<>();
			StringBuffer bufferSql = new StringBuffer();
			bufferSql.append("SELECT * FROM TB_EASY_NOTE_PROMPT WHERE ");
			// A row is collected when it was never uploaded, was modified after time, or is
			// soft-deleted, so deletions reach the cloud while hidden from the listings.
			if(time>=0){
				bufferSql.append("(CLUND_ID = 0 OR "
						+"CLUND_ID is null or "
						+"EASYNOTE_MODITY_TIME > "
						+time
						+" or EASYNOTE_ACTION = 1 ) and " );
			}else{
				bufferSql.append("(CLUND_ID = 0 OR " +
						"CLUND_ID is null or " +
						"EASYNOTE_ACTION = 1 )  and ");
			}
			//只有自己的才能同步
			bufferSql.append("EASYNOTE_ACCOUNT_REGISTERID = ? ");
			Cursor cursor = db.rawQuery(bufferSql.toString(), new String[] { registerId });
			while (cursor != null&&cursor.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(cursor);
				if (promptModel != null) {
					synDatas.add(promptModel);
				}
			}
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		
		return synDatas;
	}
	/**
	 * Reads PROMPT_TONE from the first row of TB_SETTING_INFO; null is returned when that table
	 * has no rows.
	 */
	public String getToneUri(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT * FROM " + "TB_SETTING_INFO");
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(buffer.toString(), null);
		String toneUri = null;
		if(cursor != null && cursor.moveToFirst()){
			int toneColume =cursor.getColumnIndex("PROMPT_TONE");
			toneUri = cursor.getString(toneColume);
		}
		return toneUri;
	}
	/**
	 * 查找数据
	 */
	public List<ReminderModel> getClundSynData(String registerId){
		// Returns every row of the account with no deleted filter or ordering; rows not bound to
		// any account are not included.
		List<ReminderModel> list = null;
		if(TextUtils.isEmpty(registerId)){
			return null;
		}
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			list = new ArrayList<ReminderModel>();
			StringBuffer bufferSql = new StringBuffer();
			bufferSql.append("SELECT * FROM " + "TB_EASY_NOTE_PROMPT WHERE ");
			//只有自己的才能同步
			bufferSql.append("EASYNOTE_ACCOUNT_REGISTERID = ? ");
			Cursor cursor = db.rawQuery(bufferSql.toString(), new String[] { registerId });
			while (cursor != null&&cursor.moveToNext()) {
				ReminderModel promptModel = new ReminderModel().setPromptModelData(cursor);
				if (promptModel != null) {
					list.add(promptModel);
				}
			}
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		return list;
	}
	
	
}
