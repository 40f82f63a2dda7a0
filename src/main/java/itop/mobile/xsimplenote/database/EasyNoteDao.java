/*
 * Reads and writes note rows in the TB_EASY_NOTE SQLite table through a DatabaseHelper, turning
 * cursor rows into EasyNoteModel objects with setModelData and models into column values with
 * getDbData. Most methods open a database, run one statement or a short transaction, close it and
 * return 0, false or null when no database was opened. Paged reading keeps state in fields:
 * loadFirstPage stores filter, page size, type and ordering, and loadNextPage reuses them,
 * advancing only while full pages come back. Search results can be bucketed into today, yesterday,
 * this-week and older groups labelled from string resources. Sync helpers first assign
 * not-yet-uploaded notes to an account, then select what that account still has to send.
 */
package itop.mobile.xsimplenote.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance carries the paging fields below, so calling loadFirstPage for a second list on the
 * same instance replaces the filter, type, order and position of the first.
 */
public class EasyNoteDao {
	private DatabaseHelper dbHelper;
	private Context context = null;
	/**
	 * Rows per page, 14 until loadFirstPage is given a positive size; a zero or negative size
	 * leaves the previous value in place.
	 */
	private int pageSize = 14;
	/**
	 * Zero means getFinalSql adds no type condition; any other value is compared with
	 * EASYNOTE_TYPE.
	 */
	private int noteType = 0;
	/**
	 * Raw SQL condition handed to getFinalSql for every page; only loadFirstPage sets it.
	 */
	private String whereClause;
	/**
	 * Newest modification first by default; loadFirstPage keeps the current value when it receives
	 * an empty order.
	 */
	private String orderBy = "EASYNOTE_MODITY_TIME DESC ";
	/**
	 * Zero-based page number; queryPage skips pageIndex * pageSize rows, so index 2 with size 14
	 * starts at row 29.
	 */
	private int pageIndex = 0;
	/**
	 * Starts true and is recomputed by each queryPage; once false, loadNextPage returns null until
	 * loadFirstPage runs a query that returns a full page.
	 */
	private boolean hasMore = true;
	/**
	 * When true, groupByDate puts a null placeholder at the head of the today list; the search
	 * methods set it before grouping the first page and loadNextPageGrouped clears it, so only the
	 * first page gets the placeholder.
	 */
	private boolean showTodayGroup = false;

	/**
	 * The context is kept for resolving group labels, and the helper opens the connection for each
	 * call.
	 */
	public EasyNoteDao(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(context);
	}

	private SQLiteDatabase openReadableDb() {
		return this.dbHelper.getReadableDatabase();
	}

	private SQLiteDatabase openWritableDb() {
		return this.dbHelper.getWritableDatabase();
	}

	// 单引号加倍，使文本能安全地拼接进 SQL 字符串字面量.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Queries every row only to test the count; a null cursor counts as empty, while a database
	 * that cannot be opened gives false.
	 */
	public boolean isTableEmpty() {
		boolean bResult = false;
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return bResult;
		}
		String tableName = "TB_EASY_NOTE";
		Cursor cur = sqh.query(tableName, null, null, null, null, null, null);
		if (cur != null && cur.getCount() > 0) {
			bResult = false;
			cur.close();
		} else {
			if (cur != null) {
				cur.close();
			}
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, or 0 when
	 * no database was opened.
	 */
	public long insertNote(EasyNoteModel bs) {
		long lResult = 0;
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		lResult = sqh.insert("TB_EASY_NOTE", null, bs.getDbData());
		sqh.close();
		return lResult;
	}

	/**
	 * All inserts share one transaction, so an exception leaves it unmarked and endTransaction
	 * rolls every row back. The return adds up the new row ids, each -1 on a failed insert, so
	 * rows 5 and 6 give 11 rather than a count of 2.
	 */
	public long insertNotes(List<EasyNoteModel> bss) {
		long lResult = 0;
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}

		sqh.beginTransaction();
		try {
			for (int i = 0; i < bss.size(); i++) {
				EasyNoteModel item = bss.get(i);
				lResult += sqh.insert("TB_EASY_NOTE", null,
						item.getDbData());
			}
			sqh.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqh.endTransaction();
			sqh.close();
		}

		return lResult;
	}

	/**
	 * Matches on the local ID and returns the number of rows changed; a null model, a null id, no
	 * database or an exception all give 0.
	 */
	public long updateNote(EasyNoteModel bs) {
		long lResult = 0;

		if (bs == null)
			return lResult;

		if (bs.id == null)
			return lResult;

		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		try {
			lResult = sqh.update("TB_EASY_NOTE", bs.getDbData(),
					"ID=?", new String[] { String.valueOf(bs.id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqh.close();

		return lResult;
	}

	/**
	 * The statement is built by concatenation: cloudId and id go in as numbers and the title
	 * clause is added only for a non-empty title, so an empty title leaves the stored one alone.
	 * cloudId 42, id 7 and an empty title give UPDATE TB_EASY_NOTE SET CLUND_ID = 42 WHERE ID = 7.
	 */
	public void updateCloudIdAndTitle(EasyNoteModel model) {
		if (model == null) {
			return;
		}
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return;
		}

		String sql = "UPDATE TB_EASY_NOTE SET CLUND_ID = "
				+ model.cloudId
				+ (TextUtils.isEmpty(model.easyNoteTitle) ? "" : " , "
						+ "EASYNOTE_TITLE = '"
						+ escapeSql(model.easyNoteTitle) + "' ");
		sql += " WHERE ID = " + model.id;
		sqh.execSQL(sql);
	}
	
	/**
	 * Upsert keyed on the cloud id: if any row carries model.cloudId, every such row is
	 * overwritten with the model's values, otherwise one new row is inserted. A cloudId of 0
	 * matches every row whose CLUND_ID is 0.
	 */
	public void saveByCloudId(EasyNoteModel model) {
		if (model == null) {
			return;
		}
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return;
		}
         
		String where =  "CLUND_ID = " + model.cloudId;
		Cursor cursor = sqh.query("TB_EASY_NOTE", null, where, null, null, null, null);
		if(cursor!=null && cursor.moveToFirst()){
			sqh.update("TB_EASY_NOTE", model.getDbData(), where,null);		
		}else{
			sqh.insert("TB_EASY_NOTE", null, model.getDbData());
		}
		if(cursor!=null){
			cursor.close();
		}
		sqh.close();
	}

	/**
	 * Returns 0 without opening the database for a null model, a null id or a cloudId of 0; past
	 * those checks rows are matched by CLUND_ID and the changed-row count is returned, or 0 after
	 * an exception.
	 */
	public long updateNoteByCloudOrId(EasyNoteModel bs) {
		long lResult = 0;

		if (bs == null)
			return lResult;

		if (bs.id == null)
			return lResult;
		
		if (bs.cloudId==0)
			return lResult;

		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		try {
			if(bs.cloudId != 0){
				lResult += sqh.update("TB_EASY_NOTE", bs.getDbData(),
						"CLUND_ID=?",
						new String[] { String.valueOf(bs.cloudId) });
			}else{
				lResult += sqh.update("TB_EASY_NOTE", bs.getDbData(),
						"ID=?", new String[] { String.valueOf(bs.id) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqh.close();

		return lResult;
	}

	/**
	 * Updates each model by local ID inside one transaction; an exception leaves it unmarked, so
	 * endTransaction rolls back all updates, yet the count summed before the failure is still
	 * returned.
	 */
	public long updateNotes(List<EasyNoteModel> bss) {
		long lResult = 0;
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}

		sqh.beginTransaction();
		try {

			for (int i = 0; i < bss.size(); i++) {
				EasyNoteModel bsi = bss.get(i);
				lResult += sqh.update("TB_EASY_NOTE",
						bsi.getDbData(), "ID=?",
						new String[] { String.valueOf(bsi.id) });
			}
			sqh.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqh.endTransaction();
		}

		sqh.close();
		return lResult;
	}

	/**
	 * Deletes by local ID in one transaction and returns the number of rows removed; on an
	 * exception the deletes are rolled back but the partial count is returned.
	 */
	public long deleteNotes(List<Integer> noteIds) {
		long lResult = 0;

		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		sqh.beginTransaction();
		try {

			for (int i = 0; i < noteIds.size(); i++) {
				lResult += sqh.delete("TB_EASY_NOTE", "ID =? ",
						new String[] { noteIds.get(i).toString() });
			}
			sqh.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqh.endTransaction();

		}
		sqh.close();
		return lResult;
	}

	/**
	 * The id is concatenated into the condition; a null id yields ID = null, which matches no row
	 * in SQLite because a comparison with NULL is never true.
	 */
	public long deleteNote(Integer noteId) {
		long lResult = 0;
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		lResult = sqh.delete("TB_EASY_NOTE", "ID = " + noteId, null);
		sqh.close();

		return lResult;
	}

	/**
	 * Removes every row with this cloud id and returns how many were deleted.
	 */
	public long deleteNoteByCloudId(long cloudId) {
		long lResult = 0;
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		lResult = sqh.delete("TB_EASY_NOTE",
				"CLUND_ID = " + cloudId, null);
		sqh.close();

		return lResult;
	}

	/**
	 * An empty condition returns 0 instead of deleting, so clearing the whole table goes through
	 * deleteAll. whereArgs fill any ? placeholders in the condition.
	 */
	public long deleteWhere(String where, String[] whereArgs) {
		long lResult = 0;
		if (TextUtils.isEmpty(where)) {
			return lResult;
		}
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		try {
			lResult = sqh.delete("TB_EASY_NOTE", where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqh.close();

		return lResult;
	}

	/**
	 * The type is bound as a parameter; returns the number of rows removed.
	 */
	public long deleteByType(Integer type) {
		long lResult = 0;
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		lResult = sqh.delete("TB_EASY_NOTE",
				"EASYNOTE_TYPE=?",
				new String[] { String.valueOf(type) });
		sqh.close();

		return lResult;
	}

	/**
	 * A null condition makes delete remove every row and return how many there were.
	 */
	public long deleteAll() {
		long lResult = 0;
		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return lResult;
		}
		lResult = sqh.delete("TB_EASY_NOTE", null, null);
		sqh.close();

		return lResult;
	}

	/**
	 * Returns the model built from the first row with this ID, or null when no row matches or no
	 * database was opened.
	 */
	public EasyNoteModel findNoteById(Integer id) {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		EasyNoteModel slData = null;

		StringBuffer querySQL = new StringBuffer();
		querySQL.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE").append(" WHERE ")
				.append("ID = " + id);

		Cursor cursor = sqh.rawQuery(querySQL.toString(), null);
		if (cursor != null && cursor.moveToFirst()) {
			slData = new EasyNoteModel().setModelData(cursor);
		}

		if (cursor != null)
			cursor.close();
		sqh.close();
		return slData;
	}

	/**
	 * Leaves out rows whose EASYNOTE_ACTION is 1, the rows the sync query includes
	 * unconditionally; rows with a NULL action are left out too, since NULL != 1 is not true in
	 * SQL.
	 */
	public List<EasyNoteModel> listActiveNotes() {

		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> listreMiderData = new ArrayList<EasyNoteModel>();
		EasyNoteModel stResData = null;
		
		String sql = "SELECT *" + " FROM " + "TB_EASY_NOTE"
		+ " where EASYNOTE_ACTION != 1";

		Cursor cursor = sqh.rawQuery(sql, null);
		while (cursor != null && cursor.moveToNext()) {
			stResData = new EasyNoteModel().setModelData(cursor);
			if (stResData != null) {
				listreMiderData.add(stResData);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return listreMiderData;
	}
	
	/**
	 * Every row, newest modification first, with no action or account condition.
	 */
	public List<EasyNoteModel> listAllNotesByTime() {

		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> listreMiderData = new ArrayList<EasyNoteModel>();
		EasyNoteModel stResData = null;

		String sql = "SELECT *" + " FROM " + "TB_EASY_NOTE"
			+ " ORDER BY " + "EASYNOTE_MODITY_TIME" + " DESC ";
		

		Cursor cursor = sqh.rawQuery(sql, null);
		while (cursor != null && cursor.moveToNext()) {
			stResData = new EasyNoteModel().setModelData(cursor);
			if (stResData != null) {
				listreMiderData.add(stResData);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return listreMiderData;
	}

	/**
	 * currentPage goes into the LIMIT offset, which counts rows, so currentPage 2 with pageSize 10
	 * returns rows 3 to 12. There is no ORDER BY, so the order is whatever SQLite produces.
	 */
	public List<EasyNoteModel> listNotesPage(int currentPage, int pageSize) {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> bsDataList = new ArrayList<EasyNoteModel>();
		EasyNoteModel slData = null;

		StringBuffer querySQL = new StringBuffer();
		querySQL.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE").append(" LIMIT ?,?");

		Cursor cursor = sqh.rawQuery(querySQL.toString(),
				new String[] { String.valueOf(currentPage),
						String.valueOf(pageSize) });
		while (cursor != null && cursor.moveToNext()) {
			slData = new EasyNoteModel().setModelData(cursor);
			if (slData != null) {
				bsDataList.add(slData);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return bsDataList;
	}

	/**
	 * Uses the column list of getFinalSql, so TEXTNOTE_CONTENT holds at most 100 characters,
	 * ordered newest first and not paged.
	 */
	public List<EasyNoteModel> queryNotesByFilter(String filter, int filterType) {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> bsDataList = new ArrayList<EasyNoteModel>();
		EasyNoteModel slData = null;

		String sql = getFinalSql(filter, filterType) + " ORDER BY "
				+ "EASYNOTE_MODITY_TIME DESC ";

		Cursor cursor = sqh.rawQuery(sql, null);
		while (cursor != null && cursor.moveToNext()) {
			slData = new EasyNoteModel().setModelData(cursor);
			if (slData != null) {
				bsDataList.add(slData);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return bsDataList;
	}

	/**
	 * Resets pageIndex to 0 and stores the arguments in the paging fields before querying, so
	 * later loadNextPage calls continue this same query.
	 */
	public List<EasyNoteModel> loadFirstPage(String filter, int pageSize,
			int noteType, String orderBy) {
		this.pageIndex = 0;
		if (!TextUtils.isEmpty(orderBy)) {
			this.orderBy = orderBy;
		}
		if (pageSize > 0)
			this.pageSize = pageSize;
		this.noteType = noteType;

		whereClause = filter;
		return queryPage();
	}

	/**
	 * Runs the stored query for the next page while hasMore is true and returns null otherwise;
	 * called before loadFirstPage it pages through the default fields with no filter.
	 */
	public List<EasyNoteModel> loadNextPage() {
		if (hasMore)
			return queryPage();

		return null;
	}

	/**
	 * Builds SELECT from getFinalSql, adds the stored ORDER BY, then LIMIT offset,count; pageIndex
	 * 1 and pageSize 15 give LIMIT 15,15.
	 */
	private List<EasyNoteModel> queryPage() {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		String limit = new StringBuilder().append(pageIndex * pageSize)
				.append(",").append(pageSize).toString();

		List<EasyNoteModel> bsDataList = new ArrayList<EasyNoteModel>();
		EasyNoteModel slData = null;

		String sql = getFinalSql(whereClause, noteType);

		StringBuffer querySQL = new StringBuffer();
		querySQL.append(sql).append(" ORDER BY ").append(orderBy)
				.append(" LIMIT ").append(limit);

		Cursor cursor = sqh.rawQuery(querySQL.toString(), null);
		while (cursor != null && cursor.moveToNext()) {
			slData = new EasyNoteModel().setModelData(cursor);
			if (slData != null) {
				bsDataList.add(slData);
			}
		}

		// A full page means more rows may follow, so the index advances; a short page ends paging.
		// With exactly 30 rows and size 15, the third call returns an empty list and only then
		// clears hasMore.
		if (cursor.getCount() >= pageSize) {
			pageIndex++;
			hasMore = true;
		} else {
			hasMore = false;
		}

		if (cursor != null) {
			cursor.close();
		}
		sqh.close();

		return bsDataList;
	}

	/**
	 * Only the first 100 characters of TEXTNOTE_CONTENT are read, to keep list rows small. The
	 * type condition is added only when filterType is non-zero, and filterType is the value it
	 * compares against. The filter is appended as raw SQL.
	 */
	private String getFinalSql(String filter, int filterType) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ").append("substr(")
				.append("TEXTNOTE_CONTENT").append(",1,100) as ")// 只读取100个字符.
				.append("TEXTNOTE_CONTENT").append(",")
				.append("ID").append(",")
				.append("EASYNOTE_TITLE").append(",")
				.append("EASYNOTE_TIME").append(",")
				.append("EASYNOTE_TYPE").append(",")
				.append("EASYNOTE_MODITY_TIME").append(",")
				.append("EASYNOTE_FILE_SIZE")
				.append(",")
				.append("CLUND_ID")
				.append(",")
				.append("EASYNOTE_ACCOUNT_REGISTERID")
				.append(",")
				.append("EASYNOTE_ACTION")

				.append(",").append("AUDIO_DATE").append(",")
				.append("AUDIO_FILE_NAME").append(",")
				.append("AUDIO_RUNTIME").append(",")
				.append("AUDIO_SIZE").append(",")
				.append("AUDIO_TIME")

				.append(" FROM ").append("TB_EASY_NOTE");
		// Example: filterType 2 and filter X give ... FROM TB_EASY_NOTE WHERE EASYNOTE_TYPE = 2
		// AND X, while filterType 0 with an empty filter gives no WHERE at all.
		if (filterType == 0) {
			if (!TextUtils.isEmpty(filter)) {
				sql.append(" WHERE ").append(filter);
			}
		} else {
			sql.append(" WHERE ").append("EASYNOTE_TYPE");
			sql.append(" = " + filterType);

			if (!TextUtils.isEmpty(filter)) {
				sql.append(" AND ").append(filter);
			}
		}
		return sql.toString();
	}

	/**
	 * selection and sortOrder are raw SQL fragments; selectionArgs bind any ? in selection, and an
	 * empty selection reads the whole table.
	 */
	public List<EasyNoteModel> findNotes(String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> bsDataList = new ArrayList<EasyNoteModel>();
		EasyNoteModel slData = null;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE");

		if (!TextUtils.isEmpty(selection)) {
			sql.append(" WHERE ").append(selection);
		}

		if (!TextUtils.isEmpty(sortOrder)) {
			sql.append(" ORDER BY ").append(sortOrder);
		}

		Cursor cursor = sqh.rawQuery(sql.toString(), selectionArgs);
		while (cursor != null && cursor.moveToNext()) {
			slData = new EasyNoteModel().setModelData(cursor);
			if (slData != null) {
				bsDataList.add(slData);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return bsDataList;
	}

	/**
	 * The type is concatenated and the filter joined with AND; since AND binds tighter than OR, a
	 * filter with a top-level OR is confined to the type only if it is wrapped in parentheses.
	 */
	public List<EasyNoteModel> findNotesByType(Integer type, String filter,
			String[] selectionArgs, String order) {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> bsDataList = new ArrayList<EasyNoteModel>();
		EasyNoteModel slData = null;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE").append(" WHERE ")
				.append("EASYNOTE_TYPE");
		sql.append(" = " + type);
		if (!TextUtils.isEmpty(filter)) {
			sql.append(" AND ").append(filter);
		}
		sql.append(" ORDER BY ").append("EASYNOTE_MODITY_TIME")
				.append(" DESC ");

		Cursor cursor = sqh.rawQuery(sql.toString(), selectionArgs);
		while (cursor != null && cursor.moveToNext()) {
			slData = new EasyNoteModel().setModelData(cursor);
			if (slData != null) {
				bsDataList.add(slData);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return bsDataList;
	}

	/**
	 * Binds the type as a parameter and sorts newest modification first.
	 */
	public List<EasyNoteModel> listNotesByType(Integer type) {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> bsDataList = new ArrayList<EasyNoteModel>();
		EasyNoteModel slData = null;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE").append(" WHERE ")
				.append("EASYNOTE_TYPE").append(" =? ")
				.append(" ORDER BY ")
				.append("EASYNOTE_MODITY_TIME").append(" DESC ");

		Cursor cursor = sqh.rawQuery(sql.toString(),
				new String[] { String.valueOf(type) });
		while (cursor != null && cursor.moveToNext()) {
			slData = new EasyNoteModel().setModelData(cursor);
			if (slData != null) {
				bsDataList.add(slData);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return bsDataList;
	}

	/**
	 * A negative type returns 0 without querying; otherwise COUNT(*) over rows of that type.
	 */
	public int countNotesByType(Integer type) {

		int iResult = 0;
		if (type < 0) {
			return iResult;
		}
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return iResult;
		}

		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT COUNT(*) FROM ").append("TB_EASY_NOTE")
				.append(" WHERE ").append("EASYNOTE_TYPE")
				.append(" = " + type);

		Cursor cursor = sqh.rawQuery(sql.toString(), null);
		if (cursor != null && cursor.moveToFirst()) {
			iResult = cursor.getInt(0);
			cursor.close();
		}
		sqh.close();
		return iResult;
	}

	/**
	 * Exact title match within the type; if several rows match, only the first one the cursor
	 * returns is built. A negative type or empty title gives null.
	 */
	public EasyNoteModel findNoteByTitleAndType(String title, Integer type) {
		EasyNoteModel eno = null;

		if (type < 0 || TextUtils.isEmpty(title)) {
			return eno;
		}

		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return eno;
		}

		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT * FROM ").append("TB_EASY_NOTE")
				.append(" WHERE ").append("EASYNOTE_TYPE")
				.append(" =? AND ").append("EASYNOTE_TITLE")
				.append(" =? ");

		Cursor cursor = sqh.rawQuery(sql.toString(), new String[] {
				String.valueOf(type), title });
		if (cursor != null && cursor.moveToFirst()) {
			eno = new EasyNoteModel().setModelData(cursor);

			cursor.close();
			sqh.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			sqh.close();
		}

		return eno;
	}

	/**
	 * Same condition as findNoteByTitleAndType, counted instead of read; true when the count is
	 * above zero.
	 */
	public boolean existsNoteByTitleAndType(String title, Integer type) {

		boolean bExist = false;

		if (type < 0 || TextUtils.isEmpty(title)) {
			return bExist;
		}

		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return bExist;
		}

		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT COUNT(*) FROM ").append("TB_EASY_NOTE")
				.append(" WHERE ").append("EASYNOTE_TYPE")
				.append(" =? AND ").append("EASYNOTE_TITLE")
				.append(" =? ");

		Cursor cursor = sqh.rawQuery(sql.toString(), new String[] {
				String.valueOf(type), title });
		int iResult = 0;
		if (cursor != null && cursor.moveToFirst()) {
			iResult = cursor.getInt(0);
			cursor.close();
		}
		sqh.close();
		if (iResult > 0) {
			bExist = true;
		}

		return bExist;
	}

	/**
	 * The inner query orders rows by ascending modification time and the outer query groups them
	 * by type, with COUNT(1) giving each type's number of notes, which is copied into nCount. Only
	 * title, type, content and the count are selected.
	 */
	public Map<Integer, EasyNoteModel> getLatestNotePerType() {
		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ").append("EASYNOTE_TITLE").append(",")
				.append("EASYNOTE_TYPE").append(",")

				.append("TEXTNOTE_CONTENT").append(",")
				.append("COUNT(1) AS COUNT")

				.append(" FROM ( SELECT ").append("EASYNOTE_TITLE")
				.append(",").append("EASYNOTE_TYPE").append(",")
				.append("TEXTNOTE_CONTENT").append(" FROM ")
				.append("TB_EASY_NOTE").append(" ORDER BY ")
				.append("EASYNOTE_MODITY_TIME").append(" ASC ) AS")
				.append(" TEMP").append(" GROUP BY ").append(" TEMP.")
				.append("EASYNOTE_TYPE");

		Cursor cursor = sqh.rawQuery(sql.toString(), null);
		if (cursor != null) {
			Map<Integer, EasyNoteModel> noteMap = new HashMap<Integer, EasyNoteModel>(
					4);
			noteMap.clear();

			EasyNoteModel noteItem = null;
			while (cursor.moveToNext()) {

				noteItem = new EasyNoteModel().setModelData(cursor);
				if (noteItem != null) {
					noteItem.nCount = cursor.getInt(cursor
							.getColumnIndex("COUNT"));
					// Grouping yields one row per type, so each key is written once.
					noteMap.put(noteItem.easyNoteType, noteItem);
				}
			}
			cursor.close();
			sqh.close();
			return noteMap;
		}
		sqh.close();
		return null;
	}

	/**
	 * Counts rows not marked with action 1 that belong to this account or have no account, either
	 * an empty string or NULL; the account name is quoted after its single quotes are doubled.
	 */
	public int countUnsyncedNotes(String accountName) {
		int iResult = 0;

		SQLiteDatabase sqh = openReadableDb();

		if (sqh == null) {
			return iResult;
		}

		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT COUNT(*) FROM ").append("TB_EASY_NOTE");
		
		String where =  "EASYNOTE_ACTION != 1";
		where += " AND ";
		where += "( EASYNOTE_ACCOUNT_REGISTERID = '" + escapeSql(accountName)
				+ "'  OR EASYNOTE_ACCOUNT_REGISTERID = '' OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
		sql.append(" WHERE " +	where);
		
		
		Cursor cursor = sqh.rawQuery(sql.toString(), null);

		if (cursor != null && cursor.moveToFirst()) {
			iResult = cursor.getInt(0);
			cursor.close();
			sqh.close();
			return iResult;
		}
		sqh.close();

		return iResult;
	}

	/**
	 * Same condition as countUnsyncedNotes, grouped by type into a map from type to note count.
	 */
	public Map<Integer, Integer> countNotesPerType(String accountName) {

		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ").append("EASYNOTE_TYPE")
				.append("," + "COUNT(1) AS COUNT").append(" FROM ")
				.append("TB_EASY_NOTE");
		
		String where =  "EASYNOTE_ACTION != 1";
		where += " AND ";
		where += "( EASYNOTE_ACCOUNT_REGISTERID = '" + escapeSql(accountName)
				+ "'  OR EASYNOTE_ACCOUNT_REGISTERID = '' OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
		
		sql.append(" WHERE " +	where);
				sql.append(" GROUP BY ")
				.append("EASYNOTE_TYPE");

		Cursor cursor = sqh.rawQuery(sql.toString(), null);
		if (cursor != null) {
			Map<Integer, Integer> noteMap = new HashMap<Integer, Integer>(
					4);
			noteMap.clear();

			// Both columns are in the select list, so getColumnIndex finds them; the starting
			// values 1 and 0 only survive if a column were absent.
			int index = 1 ;
			int type = 1 ;
			int count = 0 ;
			
			while (cursor.moveToNext()) {
				index = cursor.getColumnIndex("EASYNOTE_TYPE");
				if(index != -1){
			      type = cursor.getInt(index);
				}
				index = cursor.getColumnIndex("COUNT");
				if(index != -1){
				 count = cursor.getInt(index);
				}
				noteMap.put(type,count);
			}
			cursor.close();
			sqh.close();
			return noteMap;
		}
		sqh.close();
		return null;
	}

	/**
	 * For a non-empty key, builds a condition that skips action-1 rows and matches the key in
	 * content or title, plus the type when noteType is non-zero. With an account name, the account
	 * condition is appended, the first page of 15 is loaded and grouped by date; the condition
	 * built here is used only on that path.
	 */
	public List<Pair<String, List<EasyNoteModel>>> searchNotesGrouped(
			String searchKey, Integer noteType, String accountName) {

		String where = null;
		if (!TextUtils.isEmpty(searchKey)) {
			if (noteType == 0) {// 全部主题
				where = "EASYNOTE_ACTION != 1";
				where += " AND ";
				where += " ( " + "TEXTNOTE_CONTENT" + " LIKE '%"
				+ escapeSql(searchKey) + "%'" + " OR "
				+ "EASYNOTE_TITLE" + " LIKE '%" + escapeSql(searchKey)
				+ "%') ";
			} else {
				where = "EASYNOTE_ACTION != 1";
				where += " AND ";
				where += "EASYNOTE_TYPE" + " = " + noteType + " AND "+
				" (" + "TEXTNOTE_CONTENT" + " LIKE '%" + escapeSql(searchKey)
				+ "%'" + " OR " + "EASYNOTE_TITLE" + " LIKE '%"
				+ escapeSql(searchKey) + "%') ";
			}
		}

		List<EasyNoteModel> result = null;
		List<Pair<String, List<EasyNoteModel>>> resList = null;
		// Without an account the work goes to searchNotesByDate, which builds its own condition
		// with no action or account filter.
		if (TextUtils.isEmpty(accountName)) {
			resList = searchNotesByDate(searchKey, noteType);
		} else {
			String sql = "";
			// The condition is still empty only when the key was empty, so it is rebuilt from the
			// action and account terms; loadFirstPage still passes noteType to getFinalSql, which
			// adds the type.
			if (TextUtils.isEmpty(where)) {
				where = "EASYNOTE_ACTION != 1";
				where += " AND " + " ( EASYNOTE_ACCOUNT_REGISTERID = '" + escapeSql(accountName)
						+ "' OR EASYNOTE_ACCOUNT_REGISTERID = '' OR EASYNOTE_ACCOUNT_REGISTERID IS NULL )";
				sql = where;
			} else {
				sql = where + " AND "
						+ " ( EASYNOTE_ACCOUNT_REGISTERID = '" + escapeSql(accountName)
						+ "' OR EASYNOTE_ACCOUNT_REGISTERID = '' OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
			}

			result = loadFirstPage(sql, 15, noteType,
					"EASYNOTE_MODITY_TIME DESC ");

			resList = new ArrayList<Pair<String, List<EasyNoteModel>>>();
			if (null == result || result.isEmpty()) {
				List<EasyNoteModel> noteList = new ArrayList<EasyNoteModel>();
				// The single null entry is a placeholder so the caller still gets one today group
				// when nothing matched.
				noteList.add(null);
				resList.add(new Pair<String, List<EasyNoteModel>>(context
						.getString(R.string.group_today), noteList));
			} else {
				// Set before grouping so the today list starts with its placeholder, keeping a
				// today group even when no note was modified today.
				this.showTodayGroup = true;
				resList = groupByDate(result);
			}
		}

		return resList;

	}

	/**
	 * For noteType 0 the two LIKE terms are joined by a bare OR; getFinalSql adds no type
	 * condition for 0, so nothing else is ANDed with them. No action or account condition is
	 * applied here.
	 */
	public List<Pair<String, List<EasyNoteModel>>> searchNotesByDate(
			String searchKey, Integer noteType) {
		String where = null;
		if (!TextUtils.isEmpty(searchKey)) {

			if (noteType == 0) {// 所有主题
				where = "TEXTNOTE_CONTENT" + " LIKE '%" + escapeSql(searchKey)
						+ "%'" + " OR " + "EASYNOTE_TITLE"
						+ " LIKE '%" + escapeSql(searchKey) + "%'";
			} else {
				where = "EASYNOTE_TYPE" + " = " + noteType + " AND "
						+ " (" + "TEXTNOTE_CONTENT" + " LIKE '%"
						+ escapeSql(searchKey) + "%'" + " OR "
						+ "EASYNOTE_TITLE" + " LIKE '%" + escapeSql(searchKey)
						+ "%') ";
			}
		}

		List<EasyNoteModel> result = loadFirstPage(where, 15, noteType,
				"EASYNOTE_MODITY_TIME DESC ");

		List<Pair<String, List<EasyNoteModel>>> resList = new ArrayList<Pair<String, List<EasyNoteModel>>>();

		if (null == result || result.isEmpty()) {
			List<EasyNoteModel> noteList = new ArrayList<EasyNoteModel>();
			noteList.add(null);
			resList.add(new Pair<String, List<EasyNoteModel>>(context
					.getString(R.string.group_today), noteList));
		} else {
			this.showTodayGroup = true;
			resList = groupByDate(result);
		}
		return resList;
	}

	/**
	 * Clears showTodayGroup so later pages carry no leading placeholder; returns null when paging
	 * has ended or the page was empty.
	 */
	public List<Pair<String, List<EasyNoteModel>>> loadNextPageGrouped() {
		List<EasyNoteModel> result = loadNextPage();
		List<Pair<String, List<EasyNoteModel>>> resList = null;
		if (null == result || result.isEmpty()) {

		} else {
			this.showTodayGroup = false;
			resList = groupByDate(result);
		}
		return resList;
	}

	/**
	 * Buckets by comparing each note's modification time with midnight today, midnight yesterday
	 * and the Monday of this week; null or empty input gives null.
	 */
	private List<Pair<String, List<EasyNoteModel>>> groupByDate(
			List<EasyNoteModel> result) {
		if (null == result || result.isEmpty()) {
			return null;
		}

		List<EasyNoteModel> todayList = new ArrayList<EasyNoteModel>();

		if (this.showTodayGroup) {
			todayList.add(null);
		}

		List<EasyNoteModel> yesterdayList = new ArrayList<EasyNoteModel>();
		List<EasyNoteModel> weekList = new ArrayList<EasyNoteModel>();
		List<EasyNoteModel> moreList = new ArrayList<EasyNoteModel>();

		long current = System.currentTimeMillis();

		// setHours, setMinutes and setSeconds move to local midnight but keep the milliseconds, so
		// at 15:42:07.350 the boundary becomes 00:00:00.350.
		Date cur = new Date(current);
		cur.setHours(0);
		cur.setMinutes(0);
		cur.setSeconds(0);
		// 86,400,000 ms, which fits in an int before widening to long.
		long oneDay = 24 * 60 * 60 * 1000;

		long today = cur.getTime();
		long yesterday = today - oneDay;

		long week = 0 ;
		// getDay returns 0 for Sunday to 6 for Saturday; each case steps back to Monday's
		// midnight, e.g. Thursday (4) gives yesterday minus two days, three days before today. On
		// Monday and Tuesday the week bucket stays empty, because the yesterday bucket already
		// reaches back to that point.
		switch(cur.getDay()){
		case 1:// 星期一
			week = today;
			break;
		case 2:
			week = yesterday;
			break;
		case 3:
			week = yesterday - oneDay;
			break;
		case 4:
			week = yesterday - oneDay * 2;
			break;
		case 5:
			week = yesterday - oneDay * 3;
			break;
		case 6:
			week = yesterday - oneDay * 4;
			break;
		case 0:// 星期日
			week = yesterday - oneDay * 5;
			break;
		}

		long tmodifyTime = 0;

		EasyNoteModel noteItem = null;
		for (int i = 0; i < result.size(); i++) {
			noteItem = result.get(i);
			// Notes with an empty modification time are dropped from every bucket; the value must
			// be a decimal millisecond count, or Long.valueOf throws NumberFormatException.
			if (noteItem != null && !TextUtils.isEmpty(noteItem.easyNoteModifyTimer)) {
				tmodifyTime = Long.valueOf(noteItem.easyNoteModifyTimer);
				// Comparisons are strict, so a note modified exactly at a boundary falls into the
				// older bucket.
				if (tmodifyTime > today) {
					todayList.add(noteItem);
				} else if (tmodifyTime > yesterday) {
					yesterdayList.add(noteItem);
				} else if (tmodifyTime > week) {
					weekList.add(noteItem);
				} else {
					moreList.add(noteItem);
				}
			}
		}

		List<Pair<String, List<EasyNoteModel>>> resList = new ArrayList<Pair<String, List<EasyNoteModel>>>(
				4);

		// Groups are added only when non-empty, in the order today, yesterday, week, older.
		if (!todayList.isEmpty()) {
			resList.add(new Pair<String, List<EasyNoteModel>>(context
					.getString(R.string.group_today), todayList));
		}

		if (!yesterdayList.isEmpty()) {
			resList.add(new Pair<String, List<EasyNoteModel>>(context
					.getString(R.string.group_yesterday), yesterdayList));
		}

		if (!weekList.isEmpty()) {
			resList.add(new Pair<String, List<EasyNoteModel>>(context
					.getString(R.string.group_week), weekList));
		}

		if (!moreList.isEmpty()) {
			resList.add(new Pair<String, List<EasyNoteModel>>(context
					.getString(R.string.group_more), moreList));
		}

		return resList;
	}

	/**
	 * Unpaged variant: reads every matching row through listAllNotesByTime, listNotesByType or
	 * findNotes, then buckets them inline. The today list starts with a null placeholder, so the
	 * today group is present in every result. With an empty key there is no action filter, so
	 * action-1 rows are included.
	 */
	public List<Pair<String, List<EasyNoteModel>>> searchNotesGroupedByDate(
			String key, Integer noteType) {
		List<EasyNoteModel> result = null;
		if (TextUtils.isEmpty(key)) {
			if (noteType == 0) {
				result = listAllNotesByTime();
			} else {
				result = listNotesByType(noteType);
			}
		} else {
			String where = null;
			if (noteType == 0) {
				where = "TEXTNOTE_CONTENT" + " LIKE '%" + escapeSql(key) + "%'"
						+ " OR " + "EASYNOTE_TITLE" + " LIKE '%"
						+ escapeSql(key) + "%'";
			} else {
				where = "EASYNOTE_TYPE" + " = " + noteType + " AND "
						+ " (" + "TEXTNOTE_CONTENT" + " LIKE '%"
						+ escapeSql(key) + "%'" + " OR "
						+ "EASYNOTE_TITLE" + " LIKE '%" + escapeSql(key) + "%') ";
			}

			result = findNotes(where, null,
					"EASYNOTE_MODITY_TIME DESC ");
		}

		List<EasyNoteModel> todayList = new ArrayList<EasyNoteModel>();
		todayList.add(null);

		List<Pair<String, List<EasyNoteModel>>> resList = new ArrayList<Pair<String, List<EasyNoteModel>>>(
				4);

		if (null == result || result.isEmpty()) {
			resList.add(new Pair<String, List<EasyNoteModel>>(context
					.getString(R.string.group_today), todayList));
		} else {
			long current = System.currentTimeMillis();

			Date cur = new Date(current);
			cur.setHours(0);
			cur.setMinutes(0);
			cur.setSeconds(0);
			long oneDay = 24 * 60 * 60 * 1000;

			long today = cur.getTime();
			long yesterday = today - oneDay;

			long week = 0 ;
			switch(cur.getDay()){
			case 1:// 星期一
				week = today;
				break;
			case 2:
				week = yesterday;
				break;
			case 3:
				week = yesterday - oneDay;
				break;
			case 4:
				week = yesterday - oneDay * 2;
				break;
			case 5:
				week = yesterday - oneDay * 3;
				break;
			case 6:
				week = yesterday - oneDay * 4;
				break;
			case 0:// 星期日
				week = yesterday - oneDay * 5;
				break;
			}

			List<EasyNoteModel> yesterdayList = new ArrayList<EasyNoteModel>();
			List<EasyNoteModel> weekList = new ArrayList<EasyNoteModel>();
			List<EasyNoteModel> moreList = new ArrayList<EasyNoteModel>();

			EasyNoteModel noteItem = null;
			long tmodifyTime = 0 ;
			for (int i = 0; i < result.size(); i++) {
				noteItem = result.get(i);
				if (noteItem != null && !TextUtils.isEmpty(noteItem.easyNoteModifyTimer)) {
					tmodifyTime = Long.valueOf(noteItem.easyNoteModifyTimer);
					if (tmodifyTime > today) {
						todayList.add(noteItem);
					} else if (tmodifyTime > yesterday) {
						yesterdayList.add(noteItem);
					} else if (tmodifyTime > week) {
						weekList.add(noteItem);
					} else {
						moreList.add(noteItem);
					}
				}
			}

			if (!todayList.isEmpty()) {
				resList.add(new Pair<String, List<EasyNoteModel>>(context
						.getString(R.string.group_today), todayList));
			}

			if (!yesterdayList.isEmpty()) {
				resList.add(new Pair<String, List<EasyNoteModel>>(context
						.getString(R.string.group_yesterday), yesterdayList));
			}

			if (!weekList.isEmpty()) {
				resList.add(new Pair<String, List<EasyNoteModel>>(context
						.getString(R.string.group_week), weekList));
			}

			if (!moreList.isEmpty()) {
				resList.add(new Pair<String, List<EasyNoteModel>>(context
						.getString(R.string.group_more), moreList));
			}

			if (resList.isEmpty()) {
				todayList.add(null);
				resList.add(new Pair<String, List<EasyNoteModel>>(context
						.getString(R.string.group_today), todayList));
			}
		}

		return resList;
	}

	/**
	 * 获取结果列表.
	 */
	public List<EasyNoteModel> listNotesMatching(String key, Integer noteType) {
		List<EasyNoteModel> result = null;
		String where;

		if (TextUtils.isEmpty(key)) {
			if (noteType == 0) {
				result = listAllNotesByTime();
			} else {
				result = listNotesByType(noteType);
			}
		} else {
			if (noteType == 0) {
				where = "TEXTNOTE_CONTENT" + " LIKE '%" + escapeSql(key) + "%'"
						+ " OR " + "EASYNOTE_TITLE" + " LIKE '%"
						+ escapeSql(key) + "%'";
			} else {
				where = "EASYNOTE_TYPE" + " = " + noteType + " AND "
						+ " (" + "TEXTNOTE_CONTENT" + " LIKE '%"
						+ escapeSql(key) + "%'" + " OR "
						+ "EASYNOTE_TITLE" + " LIKE '%" + escapeSql(key) + "%') ";
			}

			result = findNotes(where, null, "EASYNOTE_MODITY_TIME DESC ");
		}

		return result;
	}

	/**
	 * 指派笔记到指定的账户.
	 * @param strAccountName 账户身份ID.
	 */
	public void assignAccountToNotes(String strAccountName) {
		if (TextUtils.isEmpty(strAccountName)) {
			return;
		}
		// 只更新尚未上传到云端（CLUND_ID 为 0 或为空）的笔记。
		SQLiteDatabase sqh = openWritableDb();
		if (sqh != null) {
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE ").append("TB_EASY_NOTE")
					.append(" SET ")
					.append("EASYNOTE_ACCOUNT_REGISTERID")
					.append(" = '").append(escapeSql(strAccountName)).append("' ")
					.append(" WHERE ").append("CLUND_ID")
					.append(" = 0 or ")
					.append("CLUND_ID").append(" is null");
			sqh.execSQL(sql.toString());
			sqh.close();
		}
	}
	
	/**
	 * Once every CLUND_ID is 0, all notes count as not uploaded, so the next assignAccountToNotes
	 * or sync call reassigns every note to its account and listNotesToSync selects every note of
	 * that account.
	 */
	public void resetCloudIds(){
		SQLiteDatabase sqh = openWritableDb();
		if (sqh != null) {
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE ").append("TB_EASY_NOTE")
					.append(" SET ")
					.append("CLUND_ID")
					.append(" = 0 ");
			sqh.execSQL(sql.toString());
			sqh.close();
		}
	}

	/**
	 * 获取需要同步的笔记列表.
	 * 
	 * @param appendix
	 *            修改时间阈值.
	 * @param strAccountName
	 *            账户身份ID
	 * @return 所有需要同步的笔记
	 */
	public List<EasyNoteModel> listNotesToSync(long appendix,
			String strAccountName) {
		if (appendix < 0 || TextUtils.isEmpty(strAccountName)) {
			return null;
		}

		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return null;
		}

		// 先把未上传云端的笔记指派到当前账户
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append("TB_EASY_NOTE").append(" SET ")
				.append("EASYNOTE_ACCOUNT_REGISTERID")
				.append(" = '").append(escapeSql(strAccountName)).append("' ")
				.append(" WHERE ").append("CLUND_ID")
				.append(" = 0 or ")
				.append("CLUND_ID").append(" is null");

		// The assignment has to run first: notes without a cloud id and with no account would
		// otherwise fail the account condition of the select below and never be synced.
		sqh.execSQL(sql.toString());

		List<EasyNoteModel> list = new ArrayList<EasyNoteModel>();
		EasyNoteModel stResData = null;
		// 当前账户中未上传云端、修改时间晚于 appendix 或已标记删除的笔记
		sql = new StringBuffer();
		// With appendix 1000 and account a the condition becomes (CLUND_ID = 0 OR CLUND_ID is null
		// or EASYNOTE_MODITY_TIME > 1000 or EASYNOTE_ACTION = 1 ) and EASYNOTE_ACCOUNT_REGISTERID
		// = 'a'; the parentheses make the account apply to every OR term.
		sql.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE")
				.append(" WHERE ")

				.append(appendix >= 0 ? "("
						+ "CLUND_ID"
						+ " = 0 OR " + "CLUND_ID"
						+ " is null or " + "EASYNOTE_MODITY_TIME"
						+ " > " + appendix + " or "
						+ "EASYNOTE_ACTION" + " = "
						+ "1" + " ) and " : "("
						+ "CLUND_ID"
						+ " = 0 OR " + "CLUND_ID"
						+ " is null or " + "EASYNOTE_ACTION" + " = "
						+ "1" + " )  and ")

				.append("EASYNOTE_ACCOUNT_REGISTERID")
				.append(" = '" + escapeSql(strAccountName) + "' ");

		Cursor cursor = sqh.rawQuery(sql.toString(), null);
		while (cursor != null && cursor.moveToNext()) {
			stResData = new EasyNoteModel().setModelData(cursor);
			if (stResData != null) {
				list.add(stResData);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		sqh.close();

		return list;
	}

	/**
	 * 获取是否有需要同步的笔记.
	 * 
	 * @param appendix
	 *            修改时间阈值.
	 * @param strAccountName
	 *            账户身份ID
	 * @return true或false, 即是否有需要同步的笔记。
	 */
	public boolean hasNotesToSync(long appendix, String strAccountName) {
		boolean bExist = false;

		if (appendix < 0 || TextUtils.isEmpty(strAccountName)) {
			return bExist;
		}

		SQLiteDatabase sqh = openWritableDb();
		if (sqh == null) {
			return bExist;
		}

		// 先把未上传云端的笔记指派到当前账户
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append("TB_EASY_NOTE").append(" SET ")
				.append("EASYNOTE_ACCOUNT_REGISTERID")
				.append(" = '").append(escapeSql(strAccountName)).append("' ")
				.append(" WHERE ").append("CLUND_ID")
				.append(" = 0 or ")
				.append("CLUND_ID").append(" is null");

		sqh.execSQL(sql.toString());

		// 当前账户中未上传云端、修改时间晚于 appendix 或已标记删除的笔记
		sql = new StringBuffer();
		sql.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE")
				.append(" WHERE ")

				.append(appendix >= 0 ? "("
						+ "CLUND_ID"
						+ " = 0 OR " + "CLUND_ID"
						+ " is null or " + "EASYNOTE_MODITY_TIME"
						+ " > " + appendix + " or "
						+ "EASYNOTE_ACTION" + " = "
						+ "1" + " ) and " : "("
						+ "CLUND_ID"
						+ " = 0 OR " + "CLUND_ID"
						+ " is null or " + "EASYNOTE_ACTION" + " = "
						+ "1" + " )  and ")

				.append("EASYNOTE_ACCOUNT_REGISTERID")
				.append(" = '" + escapeSql(strAccountName) + "' ");

		Cursor cursor = sqh.rawQuery(sql.toString(), null);

		// Any row returned by the select means something needs syncing; the rows themselves are
		// not read.
		if (cursor != null && cursor.getCount() > 0) {
			bExist = true;
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}

		sqh.close();

		return bExist;
	}

	/**
	 * Exact account match only, so notes with an empty or NULL account are not returned, unlike
	 * the count methods that include them.
	 */
	public List<EasyNoteModel> listNotesByAccount(String strAccountName) {

		if (TextUtils.isEmpty(strAccountName)) {
			return null;
		}

		SQLiteDatabase sqh = openReadableDb();
		if (sqh == null) {
			return null;
		}

		List<EasyNoteModel> bsDataList = new ArrayList<EasyNoteModel>();
		EasyNoteModel slData = null;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT *").append(" FROM ")
				.append("TB_EASY_NOTE").append(" WHERE ")

				.append("EASYNOTE_ACCOUNT_REGISTERID")
				.append(" = '" + escapeSql(strAccountName) + "' ");

		Cursor cursor = sqh.rawQuery(sql.toString(), null);
		while (cursor != null && cursor.moveToNext()) {
			slData = new EasyNoteModel().setModelData(cursor);
			if (slData != null) {
				bsDataList.add(slData);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		sqh.close();
		return bsDataList;
	}
}
