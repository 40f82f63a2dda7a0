/*
 * Stores, edits, deletes and lists reminder rows in the TB_EASY_NOTE_PROMPT table through a
 * DatabaseHelper, converting each row to and from EasyNotePromptModel. Most methods open a
 * readable or writable database, run one statement or a short transaction, and close the database
 * before returning. Paged browsing keeps state on the instance: startQuery saves the filter, type,
 * order and page size and loads the first page. queryNextPage and queryGroupedByDate then continue
 * from pageIndex while hasMore is true. queryGroupedByDate also sorts each page into today,
 * yesterday, this week and earlier groups, labelled with string resources.
 */
package itop.mobile.xsimplenote.database;

import android.content.ContentValues;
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

public class NotePromptDao {

	private String whereClause;	//查询子句
	private String orderBy;	//排序字段
	/**
	 * Used as the LIMIT row count in queryCurrentPage. A full page of exactly this many rows is
	 * what tells the pager that more rows may follow.
	 */
	private int pageSize;	//页容量
	/**
	 * Zero-based page number. queryCurrentPage advances it only after a full page comes back, and
	 * startQuery resets it to 0.
	 */
	private int pageIndex;	//页索引
	/**
	 * Starts true so the first queryNextPage call runs a query. queryCurrentPage sets it false
	 * once a page comes back shorter than pageSize.
	 */
	private boolean hasMore;	//是否还有更多数据
	/**
	 * Needed only by groupByDate, which reads the group labels from string resources.
	 */
	private Context context = null;	//上下文
	/**
	 * When 0, queryCurrentPage adds no EASYNOTE_TYPE condition. Any other value becomes an
	 * equality filter.
	 */
	private int noteType;	//笔记类型
	private DatabaseHelper dbHelper;	//数据库帮助类
	/**
	 * When true, groupByDate puts a null placeholder at the front of today's list.
	 * queryGroupedByDate clears it before grouping.
	 */
	private boolean includeHeader;	//是否带头部
	
	/**
	 * 类构造函数，初始化查询参数
	 * */
	public NotePromptDao(Context context){
		this.context = context;
		pageSize = 14;	//默认页容量为14
		noteType = 0; //默认获取所有类型的笔记
		// Newest modification first. startQuery replaces this only when it is given a non-empty
		// order.
		orderBy = "EASYNOTE_MODITY_TIME DESC ";
		pageIndex = 0;
		hasMore = true;
		includeHeader = false;
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 获取读数据库
	 * */
	private SQLiteDatabase readableDb(){
		return dbHelper.getReadableDatabase();
	}
	
	/**
	 * 获取写数据库
	 * */
	private SQLiteDatabase writableDb(){
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * 插入单条记录
	 * */
	public long insert(EasyNotePromptModel model){
		long rowId = 0;
		
		SQLiteDatabase db = writableDb();
		if(db != null){
			ContentValues values =  model.getPromptDbData();
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. rowId
			// stays 0 when no database is available.
			rowId = db.insert("TB_EASY_NOTE_PROMPT", null, values);
			db.close();
		}
		
		return rowId;
	}
	
	/**
	 * 批次插入提醒数据
	 * 
	 * @param modelList
	 * @return 影响记录行数
	 * */
	public long insertAll(List<EasyNotePromptModel> modelList){
		
		long rowId = 0;

		SQLiteDatabase db = writableDb();
		if(db != null){
			// Every insert runs in one transaction. If an exception leaves the loop early,
			// including one from a null list, setTransactionSuccessful is skipped and
			// endTransaction rolls back all inserts of the batch.
			db.beginTransaction();
			try{
				for (int i = 0; i < modelList.size(); i++) {
					EasyNotePromptModel model = modelList.get(i);
					ContentValues values =  model.getPromptDbData();
					rowId += db.insert("TB_EASY_NOTE_PROMPT", null, values);
				}
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
				db.close();
			}
		}
		
		return rowId;
	}
	
	/**
	 * 修改单条记录
	 * 
	 * @param model
	 * @return 影响记录行数
	 * */
	public long update(EasyNotePromptModel model){
		
		long rowId = 0;
		
		// Without a row id there is nothing to match, so the method returns 0 and does not open
		// the database.
		if(model == null || model.id == null){
			return rowId;
		}
		
		SQLiteDatabase db = writableDb();
		if(db != null){
			ContentValues values;
			try{
				values = model.getPromptDbData();
				// The model's id is bound as a parameter. The return value is the number of rows
				// changed, which is 0 when no row has that id.
				rowId += db.update("TB_EASY_NOTE_PROMPT", values, "ID=?", new String[]{String.valueOf(model.id)});
			}catch(Exception e){
				e.printStackTrace();
			}
			db.close();
		}

		return rowId;
	}
	
	/**
	 * 修改CLOUD_ID和EASYNOTE_TITLE
	 * 
	 * @param model
	 * */
	public void updateCloudIdAndTitle(EasyNotePromptModel model){
		
		if(model == null){
			return;
		}
		
		SQLiteDatabase db = writableDb();
		if(db != null){
			StringBuilder sql = new StringBuilder();
			Object[] bindArgs;
			// With an empty title only CLUND_ID is written, and the existing title is kept.
			// Otherwise the title is bound through the single ? placeholder, which matches the
			// one-element bindArgs.
			if(TextUtils.isEmpty(model.easyNoteTitle)){
				sql.append("UPDATE TB_EASY_NOTE_PROMPT SET CLUND_ID = " + model.cloudId);
				bindArgs = new Object[0];
			}else{
				sql.append("UPDATE TB_EASY_NOTE_PROMPT SET CLUND_ID = " + model.cloudId +" , EASYNOTE_TITLE = ? ");
				bindArgs = new Object[]{model.easyNoteTitle};
			}
			sql.append(" WHERE ID = " + model.id);
			db.execSQL(sql.toString(), bindArgs);
		}
	}
	
	/**
	 * 根据通过CLOUD_ID查询更新数据
	 * 
	 * @param model
	 * */
	public void upsertByCloudId(EasyNotePromptModel model) {

		if(model == null){
			return;
		}
		
		SQLiteDatabase db = writableDb();
		if(db != null){
			
			// Searches for any row that already carries this cloud id. When one is found, every
			// row with that cloud id is overwritten. When none is found, a new row is inserted.
			Cursor cursor = db.query("TB_EASY_NOTE_PROMPT", null, "CLUND_ID = " + model.cloudId, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				db.update("TB_EASY_NOTE_PROMPT", model.getPromptDbData(), "CLUND_ID = " + model.cloudId, null);
			} else {
				db.insert("TB_EASY_NOTE_PROMPT", null, model.getPromptDbData());
			}
			
			if(cursor != null){
				cursor.close();
			}
			
			db.close();
		}
	}
	
	/**
	 * 修改单条记录
	 * 
	 * @param model
	 * @return 影响记录行数
	 * */
	public long updateByIdOrCloudId(EasyNotePromptModel model){
		long rowId = 0;
		
		// Returns 0 without touching the table when the model or its id is missing, or when its
		// cloud id is 0.
		if(model == null || model.id == null || model.cloudId == 0){
			return rowId;
		}
		
		SQLiteDatabase db = writableDb();
		if(db != null){
			ContentValues values;
			try{
				values = model.getPromptDbData();
				if (model.cloudId != 0) {
					rowId += db.update("TB_EASY_NOTE_PROMPT", values, "CLUND_ID=?", new String[] { String.valueOf(model.cloudId) });
				}else {
					rowId += db.update("TB_EASY_NOTE_PROMPT", values, "ID=?", new String[]{String.valueOf(model.id)});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			db.close();
		}

		return rowId;
	}
	
	/**
	 * 批次更新提醒数据
	 * 
	 * @param modelList
	 * @return 影响记录行数
	 * */
	public long updateAll(List<EasyNotePromptModel> modelList){
		
		long rowId = 0;

		SQLiteDatabase db = writableDb();
		if(db != null){
			// All updates share one transaction. A thrown exception skips
			// setTransactionSuccessful, so endTransaction discards the whole batch.
			db.beginTransaction();
			EasyNotePromptModel model;
			ContentValues values;
			try{
				for (int i = 0; i < modelList.size(); i++) {
					model = modelList.get(i);
					values =  model.getPromptDbData();
					rowId += db.update("TB_EASY_NOTE_PROMPT", values, "ID=?", new String[]{String.valueOf(model.id)});  
				}
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
		
		return rowId;
	}
	
	/**
	 * 批次删除提醒数据
	 * 
	 * @param ids
	 * @return 影响记录行数
	 * */
	public long deleteByIds(List<Integer> ids){
		long rowid = 0;
		SQLiteDatabase db = writableDb();
		if(db != null){
			db.beginTransaction();
			try{
				// Each id is deleted with its own bound statement inside one transaction. An empty
				// list deletes nothing and returns 0.
				for (int i = 0; i < ids.size(); i++) {
					rowid += db.delete("TB_EASY_NOTE_PROMPT", "ID =? ", new String[]{ids.get(i).toString()});
				}
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
		return rowid;
	}
	
	/**
	 * 根据ID删除提醒数据
	 * 
	 * @param id
	 * @return 影响记录行数
	 * */
	public long deleteById(Integer id){
		
		long rowid = 0;
		SQLiteDatabase db = writableDb();
		if(db != null){
			// The id is concatenated into the clause. A null id produces "ID = null", which in SQL
			// matches no row, so 0 is returned.
			rowid = db.delete("TB_EASY_NOTE_PROMPT", "ID = " + id, null);
			db.close();
		}
		
		return rowid;
	}

	/**
	 * 根据CLOUDID删除提醒数据
	 * 
	 * @param cloudId
	 * @return 影响记录行数
	 * */
	public long deleteByCloudId(long cloudId) {

		long rowid = 0;
		SQLiteDatabase db = writableDb();
		if(db != null){
			rowid = db.delete("TB_EASY_NOTE_PROMPT", "CLUND_ID = " + cloudId, null);
			db.close();
		}
		
		return rowid;
	}
	
	/**
	 * 根据条件删除提醒数据
	 * 
	 * @param sqlWhere
	 * @param args
	 * @return 影响记录行数
	 * */
	public long deleteWhere(String sqlWhere, String[] args){
	
		long rowid = 0;
		
		// An empty or null clause returns 0 before any delete is issued. This method therefore
		// never clears the whole table the way deleteAll does with its null clause.
		if(TextUtils.isEmpty(sqlWhere)){
			return rowid;
		}

		SQLiteDatabase db = writableDb();
		
		if(db != null){
			try{
				rowid = db.delete("TB_EASY_NOTE_PROMPT", sqlWhere, args);
			}catch(Exception e){
				e.printStackTrace();
			}
			db.close();
		}

		return rowid;
	}
	
	/**
	 * 根据想类型删除提醒数据
	 * 
	 * @param eaynoteType
	 * @return 影响记录行数
	 * */
	public long deleteByType(Integer eaynoteType){
		
		long rowid = 0;
		SQLiteDatabase db = writableDb();
		if(db != null){
			rowid = db.delete("TB_EASY_NOTE_PROMPT", "EASYNOTE_TYPE=?", new String[]{String.valueOf(eaynoteType)});
			db.close();
		}
		
		return rowid;
	}
	
	/**
	 * 清空数据
	 * */
	public long deleteAll(){
		long rowid = 0;
		SQLiteDatabase db = writableDb();
		if(db != null){
			// A null where clause removes every row in the table.
			rowid = db.delete("TB_EASY_NOTE_PROMPT", null, null);
			db.close();
		}
		return rowid;
	}
	
	/**
	 * 根据ID查询提醒数据
	 * 
	 * @param id
	 * @return 提醒数据
	 * */
	public EasyNotePromptModel queryById(Integer id){
		
		EasyNotePromptModel model = null;
		
		SQLiteDatabase db = readableDb();
		if(db != null){
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT *");
			sql.append(" FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			sql.append(" WHERE ");
			sql.append("ID");
			sql.append(" = " + id);
			// The query is built by concatenation. Because ID is matched by equality, at most the
			// first row is turned into a model. The result is null when nothing matches.
			Cursor cursor = db.rawQuery(sql.toString(), null);
			    if (cursor != null){
	                if(cursor.moveToFirst()){
	                	
	                	model = new EasyNotePromptModel().setPromptModelData(cursor);
	                }
	            }
		    
		        if(cursor != null){
					cursor.close();
				}

		        db.close();
		}
		
		return model;
	}
	
	/**
	 * 查询所有提醒数据
	 * */
	public List<EasyNotePromptModel> queryAll(){
		
		// The result is null only when no database could be opened. Otherwise it is a list,
		// possibly empty, ordered newest modification first.
		List<EasyNotePromptModel> result = null;
		
		SQLiteDatabase db = readableDb();
		if(db != null){
			result = new ArrayList<EasyNotePromptModel>();
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT *");
			sql.append(" FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			sql.append(" ORDER BY ");
			sql.append("EASYNOTE_MODITY_TIME");
			sql.append(" DESC ");
			Cursor cursor = db.rawQuery(sql.toString(), null);
			    while (cursor != null && cursor.moveToNext()){
	                EasyNotePromptModel model = new EasyNotePromptModel().setPromptModelData(cursor);
	                if(model != null){
	                	result.add(model);
	                }
	            }
			    
		        if(cursor != null){
					cursor.close();
				}

		        db.close();
		}
		
		return result;
	}
	
	/**
	 * 分页查询提醒数据
	 * */
	public List<EasyNotePromptModel> queryPage(int pIndex, int pPageSize){
		
		List<EasyNotePromptModel> result = null;
		
		SQLiteDatabase db = readableDb();
		if(db != null){
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("*");
			sql.append(" FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			// pIndex is used directly as the LIMIT row offset, not as a page number. For example,
			// pIndex 20 with pPageSize 10 returns rows 21 to 30. With no ORDER BY, the rows come
			// back in SQLite's own order.
			sql.append(" LIMIT ?,?");
			EasyNotePromptModel model;
			 result = new ArrayList<EasyNotePromptModel>();
			 Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(pIndex),String.valueOf(pPageSize)});
			    while (cursor != null && cursor.moveToNext()){
	                model = new EasyNotePromptModel().setPromptModelData(cursor);
	                if(model != null){
	                	result.add(model);
	                }
	            }
			    
		        if(cursor != null){
					cursor.close();
				}

		        db.close();
		}
		
		return result;
	}
   
	/**
	 * 根据条件查询提醒列表
	 * 
	 * @param whereCondition
	 * @param type
	 * @return 提醒列表对象
	 * */
   public List<EasyNotePromptModel> queryByCondition(String whereCondition ,int type){
		// Reads a fixed subset of columns, so setPromptModelData receives only these fields.
		// whereCondition is appended as raw SQL and run without bound arguments, so it must not
		// contain ? placeholders.
		List<EasyNotePromptModel> result = null;
		SQLiteDatabase db = readableDb();
		if (db != null) {
			result = new ArrayList<EasyNotePromptModel>();
			StringBuffer sql = new StringBuffer();
					sql.append("SELECT ");
					sql.append("ID");
					sql.append(",EASYNOTE_TITLE");
					sql.append(",EASYNOTE_TIME");
					sql.append(",EASYNOTE_TYPE");
					sql.append(",EASYNOTE_MODITY_TIME");
					sql.append(",EASYNOTE_FILE_SIZE");
					sql.append(",CLUND_ID");
					sql.append(",EASYNOTE_ACCOUNT_REGISTERID");
					sql.append(",EASYNOTE_ACTION");
					sql.append(" FROM ");
					sql.append("TB_EASY_NOTE_PROMPT");
					// This uses the type argument to decide whether to filter by type.
					if (type == 0) {	// 查询条件不包含类型
						if (!TextUtils.isEmpty(whereCondition)) {
							sql.append(" WHERE ");
							sql.append(whereCondition);
						}
					} else {
						// Example: type 3 with condition "X" gives "WHERE EASYNOTE_TYPE = 3 AND
						// X". Type 0 with an empty condition gives no WHERE clause at all.
						sql.append(" WHERE ");
						sql.append("EASYNOTE_TYPE");
						sql.append(" = " + type);
						if (!TextUtils.isEmpty(whereCondition)) {
							sql.append(" AND ");
							sql.append(whereCondition);
						}
					}
			sql.append(" ORDER BY ");
			sql.append("EASYNOTE_MODITY_TIME DESC ");	// 排序
			Cursor cursor = db.rawQuery(sql.toString(), null);
			while (cursor != null && cursor.moveToNext()){
                EasyNotePromptModel model = new EasyNotePromptModel().setPromptModelData(cursor);
                if(model != null){
                	result.add(model);
                }
            }
		    
	        if(cursor != null){
				cursor.close();
			}

	        db.close();
		}
		
		return result;
    }
   
   /**
    * 开始查询类型笔记
    * 
    * @param whereClause	查询子句
    * @param pageSize	页容量
    * @param noteType	笔记类型
    * @param orderBy		排序字段
    * 
    * @return 首页数据
    * */
   public List<EasyNotePromptModel> startQuery(String whereClause, int pageSize, int noteType, String orderBy){
	   
	   // Restarts at the first page. An empty orderBy or a pageSize of 0 or less keeps the
	   // previous value, while noteType and whereClause are always replaced, so a null clause
	   // removes the earlier filter.
	   this.pageIndex = 0;
	   
	   if(!TextUtils.isEmpty(orderBy)){
		   this.orderBy = orderBy;
	   }
	   
	   if(pageSize > 0){
		   this.pageSize = pageSize;
	   }
	   
	   this.noteType = noteType;
	   
	   this.whereClause = whereClause;
	   
	   // Queries regardless of hasMore, and queryCurrentPage resets hasMore from the size of this
	   // first page.
	   return queryCurrentPage();
   }
   
   /**
    * 获取下一页笔记数据
    * */
   public List<EasyNotePromptModel> queryNextPage(){
	   
	   // Stays null once hasMore is false, so callers see null rather than an empty list when
	   // paging has finished.
	   List<EasyNotePromptModel> modelList = null;
	   
	   if(hasMore){
		   modelList = queryCurrentPage();
	   }
	   
	   return modelList;
   }
   
   /**
    * 获取当前页数据
    * */
   private List<EasyNotePromptModel> queryCurrentPage(){
	   
	   List<EasyNotePromptModel> result = null;

	   SQLiteDatabase db = readableDb();
	   
		if (db != null) {
			// This is the LIMIT "offset,count" string. For example, pageIndex 2 with pageSize 14
			// gives "28,14", which returns rows 29 to 42 of the ordered result.
			String offset = (pageIndex * pageSize) + "," + pageSize;
			result = new ArrayList<EasyNotePromptModel>();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("ID");
			sql.append(",EASYNOTE_TITLE");
			sql.append(",EASYNOTE_TIME");
			sql.append(",EASYNOTE_TYPE");
			sql.append(",EASYNOTE_MODITY_TIME");
			sql.append(",EASYNOTE_FILE_SIZE");
			sql.append(",CLUND_ID");
			sql.append(",EASYNOTE_ACCOUNT_REGISTERID");
			sql.append(",EASYNOTE_ACTION");
			// These prompt task columns are read here in addition to the columns that
			// queryByCondition selects.
			sql.append(",PROMPT_FINISH_TIME");
			sql.append(",PROMPT_TASK_NAME");
			sql.append(",PROMPT_TASK_CONTENT");
			sql.append(",PROMPT_TASK_STATE");
			sql.append(" FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			if (noteType == 0) {	// 查询条件不包含类型
				if (!TextUtils.isEmpty(whereClause)) {
					sql.append(" WHERE ");
					sql.append(whereClause);
				}
			} else {
				sql.append(" WHERE ");
				sql.append("EASYNOTE_TYPE");
				sql.append(" = " + noteType);
				if (!TextUtils.isEmpty(whereClause)) {
					sql.append(" AND ");
					sql.append(whereClause);
				}
			}
			sql.append(" ORDER BY ");
			// orderBy is inserted as raw SQL, so it must be a valid ordering expression such as
			// the default "EASYNOTE_MODITY_TIME DESC".
			sql.append(orderBy);	// 排序
			sql.append(" LIMIT ");
			sql.append(offset);	// 分页
			Cursor cursor = db.rawQuery(sql.toString(), null);
			while (cursor != null && cursor.moveToNext()){
                EasyNotePromptModel model = new EasyNotePromptModel().setPromptModelData(cursor);
                if(model != null){
                	result.add(model);
                }
            }
			// Example with pageSize 14: a page of 14 rows moves pageIndex to the next page and
			// keeps hasMore true. A page of 9 rows leaves pageIndex unchanged and sets hasMore
			// false, which ends queryNextPage.
			if(cursor.getCount()>=pageSize){
				pageIndex++;
				hasMore = true;
			}else{
				hasMore = false;
			}
	        if(cursor != null){
				cursor.close();
			}
	        db.close();
		}

	   return result;
   }
	


   /**
    * 根据查询条件查询提醒数据
    * 
    * @param eayCondition
    * @param selectionArgs
    * @param groupBy
    * @return 提醒数据集合
    * */
	public List<EasyNotePromptModel> queryWithArgs(String eayCondition, String[] selectionArgs, String groupBy){
	
		List<EasyNotePromptModel> result = null;

		SQLiteDatabase db = readableDb();
		if(db != null){
			
			result = new ArrayList<EasyNotePromptModel>();
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("*");
			sql.append(" FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			// The number of ? placeholders in eayCondition must equal the length of selectionArgs,
			// because rawQuery binds them in order.
			if(!TextUtils.isEmpty(eayCondition)){
				sql.append(" WHERE ");
				sql.append(eayCondition);
			}
			// Despite its name, groupBy is appended after ORDER BY, so callers pass an ordering
			// expression. search passes "EASYNOTE_MODITY_TIME DESC ".
			if(!TextUtils.isEmpty(groupBy)){
				sql.append(" ORDER BY ");
				sql.append(groupBy);
			}
			
			Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
			   while (cursor != null && cursor.moveToNext()){
		                EasyNotePromptModel model = new EasyNotePromptModel().setPromptModelData(cursor);
		                if(model != null){
		                	result.add(model);
		                }
		        }
		            
	        if(cursor != null){
				cursor.close();
			}

	        db.close();
		}
		return result;
	}
	
	/**
	 * 根据想和查询条件查询提醒数据
	 * 
	 * @param eaynoteType
	 * @param eayCondition
	 * @param selectionArgs
	 * @param groupBy
	 * 
	 * @return 提醒数据集
	 * */
	public List<EasyNotePromptModel> queryByTypeAndWhere(Integer eaynoteType, String eayCondition, String[] selectionArgs, String groupBy){
				
			List<EasyNotePromptModel> result = null;

			SQLiteDatabase db = readableDb();
			if(db != null){
				
				result = new ArrayList<EasyNotePromptModel>();
				
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT ");
				sql.append("*");
				sql.append(" FROM ");
				sql.append("TB_EASY_NOTE_PROMPT");
				sql.append(" WHERE ");
				sql.append("EASYNOTE_TYPE");
				// The type is concatenated into the SQL, so selectionArgs bind only the
				// placeholders inside eayCondition.
				sql.append(" = " + eaynoteType);
				if(!TextUtils.isEmpty(eayCondition)){
					sql.append(" AND ");
					sql.append(eayCondition);
				}
				sql.append(" ORDER BY ");
				sql.append("EASYNOTE_MODITY_TIME").append(" DESC ");
				
				Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
				   while (cursor != null && cursor.moveToNext()){
			                EasyNotePromptModel model = new EasyNotePromptModel().setPromptModelData(cursor);
			                if(model != null){
			                	result.add(model);
			                }
			           }
			        if(cursor != null){
						cursor.close();
					}

			        db.close();
			}
			return result;
		}

	/**
	 * 根据想类型查询提醒数据
	 * 
	 * @param eaynoteType
	 * @return 提醒数据集合
	 * */
	public List<EasyNotePromptModel> queryByType(Integer eaynoteType){
		
		List<EasyNotePromptModel> result = null;
		
		SQLiteDatabase db = readableDb();
		if(db != null){
			
			result = new ArrayList<EasyNotePromptModel>();
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("*");
			sql.append(" FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			sql.append(" WHERE ");
			sql.append("EASYNOTE_TYPE");
			// Unlike queryByTypeAndWhere, the type here is bound as a parameter.
			sql.append(" =? ");
			sql.append(" ORDER BY ");
			sql.append("EASYNOTE_MODITY_TIME").append(" DESC ");
			
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(eaynoteType)});
			    while (cursor != null && cursor.moveToNext()){
	                EasyNotePromptModel model = new EasyNotePromptModel().setPromptModelData(cursor);
	                if(model != null){
	                	result.add(model);
	                }
	           }
			        
		        if(cursor != null){
					cursor.close();
				}

		        db.close();
		}
		return result;
	}
	
	/**
	 * 根据想类型统计记录行数
	 * 
	 * @param eaynoteType
	 * @param account
	 * @return 此类型总记录行数
	 * */
	public int countByType(Integer eaynoteType, String account){
			int result = 0;
		
			// A negative type returns 0 without querying.
			if(eaynoteType < 0){
				return result;
			}
			
			SQLiteDatabase db = readableDb();
			if(db != null){
				
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT COUNT(*) FROM ");
				sql.append("TB_EASY_NOTE_PROMPT");
				sql.append(" WHERE ");
				sql.append("EASYNOTE_TYPE");
				sql.append(" = " + eaynoteType);
				String[] args = null;
				if(!TextUtils.isEmpty(account)){
					// With an account, only rows whose EASYNOTE_ACTION is not 1 are counted, and
					// only when they belong to that account or have an empty or null account.
					// Without an account, every row of the type is counted.
					sql.append(" AND EASYNOTE_ACTION != 1 AND ( EASYNOTE_ACCOUNT_REGISTERID = ? "
											 +" OR EASYNOTE_ACCOUNT_REGISTERID = '' "
											 +" OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ");
					args = new String[]{account};
				}
				Cursor cursor = db.rawQuery(sql.toString(), args);
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getInt(0);
					cursor.close();
				}
				db.close();
			}
		
		return result;
	}

	/**
	 * 根据想类型和名称查询提醒数据
	 * 
	 * @param title
	 * @param type
	 * 
	 * @return 提醒数据
	 * */
    public EasyNotePromptModel queryByTypeAndTitle(String title, Integer type){
    	
    	EasyNotePromptModel model = null;
			
			SQLiteDatabase db = null;
			// The database is opened only after the type and title checks pass. A negative type or
			// empty title returns null without any query.
			if (type >= 0 && !TextUtils.isEmpty(title) && ((db = readableDb()) != null)) {
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT * FROM ");
				sql.append("TB_EASY_NOTE_PROMPT");
				sql.append(" WHERE ");
				sql.append("EASYNOTE_TYPE");
				sql.append(" =? AND ");
				sql.append("EASYNOTE_TITLE");
				sql.append(" =? ");
				// The title must match exactly. Only the first matching row is returned.
				Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(type), title});
				if (cursor != null && cursor.moveToFirst()) {
					model = new EasyNotePromptModel().setPromptModelData(cursor);
					cursor.close();
					db.close();
				}else {
					if(cursor != null){
						cursor.close();
					}
					db.close();
				}
			}
    	return model;
    }
	
    /**
     * Reports whether at least one row has exactly this type and title. It counts the matches
     * instead of loading a model, and returns false for a negative type or an empty title.
     */
    public boolean existsByTypeAndTitle(String title, Integer type){
    	boolean result = false;
    			
    	SQLiteDatabase db=null;
    	Cursor cursor=null;
    	int size = 0;
		if (type >= 0 && !TextUtils.isEmpty(title) && ((db = readableDb()) != null)) {
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(*) FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			sql.append(" WHERE ");
			sql.append("EASYNOTE_TYPE");
			sql.append(" =? AND ");
			sql.append("EASYNOTE_TITLE");
			sql.append(" =? ");
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(type), title});
			if (cursor != null && cursor.moveToFirst()) {
				size = cursor.getInt(0);
				cursor.close();
			}
		}
		// db stays null when the guard fails. It is closed here so that the query path does not
		// leave it open.
		if(db != null){
			db.close();
		}
    	if(size>0){
    		result = true;
    	}
    	
    	return result;
    }
	
	/**
	 * 根据想和查询条件统计总记录条数
	 * 
	 * @return 总记录条数
	 * */
	public int countActive(String accountId) {

		int result = 0;

		SQLiteDatabase db = readableDb();
		if (db != null) {
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(*) FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			// Counts rows whose EASYNOTE_ACTION is not 1 and that belong to the account or have an
			// empty or null account. String.valueOf turns a null accountId into the text "null".
			String query = "EASYNOTE_ACTION != 1 AND ( EASYNOTE_ACCOUNT_REGISTERID = ? "
					+ " OR EASYNOTE_ACCOUNT_REGISTERID = '' "
					+ " OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
				sql.append(" WHERE " + query);
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(accountId)});
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getInt(0);
				cursor.close();
				db.close();
			}else {
				db.close();
			}
		}

		return result;
	}
	
    /**
     * Builds a map from each EASYNOTE_TYPE to its row count, using the same action and account
     * filter as countActive. The map is null only when no database or cursor is available.
     */
    public Map<Integer, Integer> countGroupedByType(String accountId){
	
	Map<Integer, Integer> result = null;

	SQLiteDatabase db = readableDb();
	if (db != null) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("EASYNOTE_TYPE,");
		sql.append("COUNT(1) AS COUNT");
			sql.append(" FROM ");
			sql.append("TB_EASY_NOTE_PROMPT");
			String query = "EASYNOTE_ACTION != 1 AND ( EASYNOTE_ACCOUNT_REGISTERID = ? "
					+ " OR EASYNOTE_ACCOUNT_REGISTERID = '' "
					+ " OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
				sql.append(" WHERE " + query);
			sql.append(" GROUP BY ");
			sql.append("EASYNOTE_TYPE");
		Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(accountId)});
		if(cursor!= null){
			result = new HashMap<Integer, Integer>(4);
			result.clear();
			// These values carry over between rows. If a column index were missing, the previous
			// row's type or count would be reused, and before the first row the defaults are 1 and
			// 0.
			Integer type = 1;
			Integer count = 0;
			while (cursor.moveToNext()) {
				int typePosition = cursor.getColumnIndex("EASYNOTE_TYPE");
				if(typePosition != -1){
					type = cursor.getInt(typePosition);
				}
				int typeCount = cursor.getColumnIndex("COUNT");
				if(typeCount != -1){
					count = cursor.getInt(typeCount);
				}
				result.put(type, count);
			}
			cursor.close();
			db.close();
		}else {
			db.close();
		}
	}

	return result;
    }
	
	/**
	 * 查询按日期分组笔记
	 * 如果是第一洗查询需要先调用startQuery方法
	 *
	 * @return 按日期分过组的笔记
	 * */
	public List<Pair<String, List<EasyNotePromptModel>>> queryGroupedByDate(){
		
		// This continues the paging that startQuery began. If startQuery was not called first, the
		// stored filter, type and page size are the constructor defaults or values from an earlier
		// query.
		List<EasyNotePromptModel> modelList = queryNextPage();
		
		if(modelList == null || modelList.isEmpty()){
			return null;
		}
		
		// Cleared so that groupByDate does not put a null header entry into today's list for this
		// page.
		includeHeader = false;
		
		return groupByDate(modelList);
	}
	
	/**
	 * 分组笔记到指定的组里
	 * 
	 * @param modelList
	 * @return 组集合
	 * */
 private List<Pair<String, List<EasyNotePromptModel>>> groupByDate(List<EasyNotePromptModel> modelList){

 if(modelList == null || modelList.isEmpty()){
		return null;
	}
 
 List<EasyNotePromptModel> todayList = new ArrayList<EasyNotePromptModel>();
 
 // When the header is on, the null placeholder alone keeps todayList non-empty, so the today group
 // is always emitted.
 if(includeHeader){
	 todayList.add(null);
 }
 
 List<EasyNotePromptModel> yesterdayList = new ArrayList<EasyNotePromptModel>();
 List<EasyNotePromptModel> weekList = new ArrayList<EasyNotePromptModel>();
 List<EasyNotePromptModel> moreList = new ArrayList<EasyNotePromptModel>();

	long todayBegin = 0;
	long yesterdayBegin = 0;
	long curWeekBegin = 0 ;
	long curTime = System.currentTimeMillis();
	
	Date current = new Date(curTime);
	// Setting hours, minutes and seconds to zero moves the date to the start of the current local
	// day. The bounds below are measured from that point.
	current.setHours(0);
	current.setMinutes(0);
	current.setSeconds(0);
	
	todayBegin = current.getTime();
	// 86400000 milliseconds is one day, so this is the start of yesterday.
	yesterdayBegin = todayBegin - 86400000L;
	
	// Date.getDay returns 0 for Sunday through 6 for Saturday. The switch moves back to Monday's
	// start. For example, on Wednesday (3) curWeekBegin is todayBegin minus two days.
	int day = current.getDay();
	switch (day) {
	case 1:	//星期一
		curWeekBegin = todayBegin;
		break;
	case 2:	//星期二
		curWeekBegin = yesterdayBegin;
		break;
	case 3:	//星期三
		curWeekBegin = todayBegin - 86400000L * 2;
		break;
	case 4:	//星期四
		curWeekBegin = todayBegin - 86400000L * 3;
		break;
	case 5:	//星期五
		curWeekBegin = todayBegin - 86400000L * 4;
		break;
	case 6:	//星期六
		curWeekBegin = todayBegin - 86400000L * 5;
		break;
	case 0:	//星期日
		curWeekBegin = todayBegin - 86400000L * 6;
		break;
		
	default:
		break;
	}
	
	EasyNotePromptModel model;
	long modifyTime;

	for (int i = 0; i < modelList.size(); i++) {
		model = modelList.get(i);
		// Rows with an empty modification time are dropped from every group. The value is parsed
		// as epoch milliseconds with Long.valueOf, so non-numeric text would throw.
		if((model != null)&&(!TextUtils.isEmpty(model.easyNoteModifyTimer))){
			modifyTime = Long.valueOf(model.easyNoteModifyTimer);
			// The comparisons are strict. A time exactly at todayBegin falls into yesterday, and
			// on Monday the week bucket is empty because curWeekBegin equals todayBegin.
			if(modifyTime > todayBegin){
				todayList.add(model);	//今天
			}else if(modifyTime > yesterdayBegin){
				yesterdayList.add(model);	//昨天
			}else if(modifyTime > curWeekBegin){
				weekList.add(model);	//本周
			}else{
				moreList.add(model);	//更多
			}
		}
	}
	
	// Groups are added in a fixed order: today, yesterday, this week, then earlier. Empty groups
	// are left out.
	List<Pair<String, List<EasyNotePromptModel>>> result = new ArrayList<Pair<String,List<EasyNotePromptModel>>>(4);
	if(!todayList.isEmpty()){
		result.add(new Pair<String, List<EasyNotePromptModel>>(context.getString(R.string.group_today), todayList));
	}
	
	if(!yesterdayList.isEmpty()){
		result.add(new Pair<String, List<EasyNotePromptModel>>(context.getString(R.string.group_yesterday), yesterdayList));
	}
	
	if(!weekList.isEmpty()){
		result.add(new Pair<String, List<EasyNotePromptModel>>(context.getString(R.string.group_week), weekList));
	}
	
	if(!moreList.isEmpty()){
		result.add(new Pair<String, List<EasyNotePromptModel>>(context.getString(R.string.group_more), moreList));
	}

	return result;
 }
	
	/**
	 * 根据关键字查询，关键字包含内容或笔记名称
	 * 
	 * @param keyword
	 * @param location 笔记类型，如果为0表示所有
	 * @param accountID	账号，如果不为空将跟关键字同时作为查询条件
	 * */
	public List<EasyNotePromptModel> search(String keyword, Integer location, String accountID){
		
		// Rows whose EASYNOTE_ACTION is 1 are always excluded. The keyword is matched against both
		// content and title, and a location of 0 means no type filter.
		String where = "EASYNOTE_ACTION != 1";
		String[] keywordArgs = null;
		
		if(!TextUtils.isEmpty(keyword)) {
			if(location == 0){
				where += " AND "
						+ " ( TEXTNOTE_CONTENT LIKE ?"
						+ " OR EASYNOTE_TITLE LIKE ?) ";
			}else{
				where += " AND EASYNOTE_TYPE = " + location
						+ " AND "
						+ " (TEXTNOTE_CONTENT LIKE ?"
						+ " OR EASYNOTE_TITLE LIKE ?) ";
			}
			// Each placeholder receives the keyword wrapped in % wildcards for LIKE. For example,
			// "abc" binds "%abc%" twice.
			keywordArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%"};
		}else {
			if(location != 0){
				where += " AND EASYNOTE_TYPE = " + location ;
			}
		}
		if(TextUtils.isEmpty(accountID)){
			return queryWithArgs(where, keywordArgs, "EASYNOTE_MODITY_TIME DESC ");
		}
		else{
			where = " ( EASYNOTE_ACCOUNT_REGISTERID = ?"
					+ " OR EASYNOTE_ACCOUNT_REGISTERID = ''"
					+ " OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) AND " + where;
			String[] args = keywordArgs == null
					? new String[]{accountID}
					: new String[]{accountID, keywordArgs[0], keywordArgs[1]};
			return queryWithArgs(where, args, "EASYNOTE_MODITY_TIME DESC ");
		}
	}
	
	/**
	 * 修改本地登录账号未登录时添加的提醒账号信息
	 * 
	 * @param accountID
	 * */
	public void updateAccountId(String accountID) {
		
		if(TextUtils.isEmpty(accountID)){
			return ;
		}
		
		// Only rows without a cloud id (0 or null) are given the account id. Rows that already
		// have a cloud id keep their account.
		String query =  " WHERE CLUND_ID = 0 or CLUND_ID is null";
		SQLiteDatabase db = writableDb();
		if (db != null) {
			StringBuilder sql = new StringBuilder();
			sql.append("UPDATE TB_EASY_NOTE_PROMPT SET EASYNOTE_ACCOUNT_REGISTERID = ? ");
			sql.append(query);
			
			db.execSQL(sql.toString(), new Object[]{accountID});
			
			db.close();
		}
	}
	
	/**
	 * 重置所有记录的CLOUD_ID
	 * */
	public void resetCloudIds() {
		
		SQLiteDatabase db = writableDb();
		if (db != null) {
			StringBuilder sql = new StringBuilder();
			sql.append("UPDATE TB_EASY_NOTE_PROMPT SET ");
			sql.append("CLUND_ID");
			// After this, every row has cloud id 0. updateAccountId and queryUnsynced then treat
			// all rows as lacking a cloud id.
			sql.append(" = 0 ");
			
			db.execSQL(sql.toString());
			
			db.close();
		}
	}
	
	
	/**
	 * 查询自上次刷新时间点后未同步的提醒数据
	 * 
	 * @param refrshTime
	 * @param accountID
	 * */
	public List<EasyNotePromptModel> queryUnsynced(long refrshTime, String accountID) {
		List<EasyNotePromptModel> result = null;
		
		// A negative time or an empty account returns null without touching the database.
		if(refrshTime < 0 || TextUtils.isEmpty(accountID)){	// 不允许刷新时间点小于0
			return result;
		}
		
		// A writable database is needed because the method first assigns the account to rows
		// without a cloud id, and then selects rows.
		SQLiteDatabase db = writableDb();
		if (db != null) {
			
			StringBuilder sql = new StringBuilder();
			sql.append("UPDATE TB_EASY_NOTE_PROMPT SET EASYNOTE_ACCOUNT_REGISTERID = ? ");
			sql.append(" WHERE CLUND_ID = 0 or CLUND_ID is null");
			
			// Running this update before the SELECT makes rows without a cloud id carry accountID,
			// so the account filter below includes them.
			db.execSQL(sql.toString(), new Object[]{accountID});
			
			result = new ArrayList<EasyNotePromptModel>();
			
			sql = new StringBuilder();
			sql.append("SELECT * FROM TB_EASY_NOTE_PROMPT WHERE ");
			if(refrshTime >= 0){
				// A row is selected when it has no cloud id, was modified after refrshTime, or has
				// EASYNOTE_ACTION 1, and it must also belong to accountID.
				sql.append("(CLUND_ID = 0 OR CLUND_ID is null or EASYNOTE_MODITY_TIME > " + refrshTime + " or EASYNOTE_ACTION = 1 ) and ");
			}else{
				sql.append("(CLUND_ID = 0 OR CLUND_ID is null or EASYNOTE_ACTION = 1 ) " + " and ");
			}
			
			sql.append("EASYNOTE_ACCOUNT_REGISTERID = ? ");
			
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{accountID});
			
				EasyNotePromptModel model = null;
				while (cursor != null && cursor.moveToNext()) {
					model = new EasyNotePromptModel().setPromptModelData(cursor);
					if(model != null){
						result.add(model);
					}
				}
				
				if(cursor != null){
					cursor.close();
				}
				
			db.close();
		}
		return result;
	}
	
	/**
	 * 根据账号获取提醒数据
	 * 
	 * @param accountID
	 * @return 提醒数据
	 * */
	public List<EasyNotePromptModel> queryByAccount(String accountID) {
		
		List<EasyNotePromptModel> result = null;
		
		if(TextUtils.isEmpty(accountID)){
			return result;
		}
		
		SQLiteDatabase db = readableDb();
		if (db != null) {
			
			result = new ArrayList<EasyNotePromptModel>();
			
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM TB_EASY_NOTE_PROMPT WHERE ");
			// Only exact account matches are returned. Unlike search and countActive, rows with an
			// empty or null account are left out.
			sql.append("EASYNOTE_ACCOUNT_REGISTERID = ? ");
			
			Cursor cursor = db.rawQuery(sql.toString(), new String[]{accountID});
				EasyNotePromptModel model = null;
				while (cursor != null && cursor.moveToNext()) {
					model = new EasyNotePromptModel().setPromptModelData(cursor);
					if(model != null){
						result.add(model);
					}
				}
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		
		return result;
	}
}
