/*
 * Creates and upgrades the notes database, with tables for note info, note items, labels,
 * directories, note labels and moods, each named by its nested interface. onCreate builds every
 * table and seeds the directory table with one default row whose name comes from a string
 * resource. That needs mContext, so every constructor stores the context. An upgrade from version
 * 1 adds toastTime and fills it in, and deleteDataBase removes the file under the name the helper
 * was opened with.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import itop.mobile.xsimplenote.R;

/**
 * Opens the notes database, named ValritorNote.db unless another name is passed; deleteDataBase
 * removes the database under that name.
 */
public class EJ_DBHelper extends SQLiteOpenHelper {
	
    /**
     * When this is raised, SQLiteOpenHelper calls onUpgrade, but only version 1 gets schema work
     * there; a stored version 2 moves to 3 with no change.
     */
    public static final int DB_VERSION = 3;
    private Context mContext = null;
    /**
     * Starts as DB_NAME even though DB_NAME is declared below, because static constants are set
     * before instance fields.
     */
    private String mDBName = DB_NAME;
    public static final String DB_NAME = "ValritorNote.db";
    
    /**
     * mDBName takes strDBName here, so deleteDataBase removes strDBName.
     */
    public EJ_DBHelper(Context ctx, String strDBName) {
        super(ctx , strDBName, null , DB_VERSION);
        mContext = ctx;
        mDBName = strDBName;
    }
    
    public EJ_DBHelper(Context ctx) {
        super(ctx , DB_NAME, null , DB_VERSION);
        mContext = ctx;
    }

    /**
     * Stores the given name in mDBName, so deleteDataBase removes that file; name and version go
     * straight to SQLiteOpenHelper.
     */
    public EJ_DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
		mDBName = name;
	}
    
    /**
     * Its id is a TEXT primary key given by the caller, and its time columns are stored as TEXT.
     */
    public interface EJ_NoteInfoTb {
    	String TB_NAME = "ej_note_info";
    	String NOTE_INFO_ID = "id";				// 标识
    	String NOTE_INFO_SIZE = "size";			// 大小
    	String NOTE_INFO_VERSION = "version";	// 版本
    	String NOTE_INFO_SYNC_TIME = "syncTime";// 同步时间
    	String NOTE_INFO_ACTION = "actionFlag";	// 操作
    	String NOTE_INFO_CLOUD_SYNC_ID = "cloudSyncId";
    	String NOTE_INFO_TITLE = "title";		// 备忘录名称（标题）
    	String NOTE_INFO_CONTENT = "content";	// 备忘录内容(摘要)
    	String NOTE_INFO_MODIFY_TIME = "modifyTime";	// 编辑时间
    	String NOTE_INFO_TOAST_TIME = "toastTime";
    	String NOTE_INFO_PROPS = "props";		// 属性
    	String NOTE_INFO_CREATE_TIME = "createTime";		// 创建时间
    	String NOTE_INFO_DIR_ID = "dirId";
    	String NOTE_INFO_ACCOUNTNAME = "accountName";
    	String NOTE_INFO_THUM_PIC_NAME = "thumPicName";
    	String NOTE_INFO_TYPE = "noteType";
    	String NOTE_INFO_KEY = "key";
    }
    
    /**
     * The table built from these names has no primary key, so one label can link to many notes and
     * the same label and note pair can repeat.
     */
    public interface EJ_LabelTb {
    	String TB_NAME = "ej_label";
    	String LABEL_ID = "labelId";
    	String IS_ASYNC = "isAsync";
    	String IS_DELETE = "isDelete";
    	String LABEL_NOTE_ID = "noteId";
    }
    
    public interface EJ_NoteDirTb {
    	String TB_NAME = "ej_note_dir";
    	String NOTE_DIR_ID = "id";
    	String NOTE_DIR_TYPE = "type";
    	String NOTE_DIR_NAME = "name";
    	String NOTE_DIR_IS_DELETE = "isDelete";
    	String NOTE_DIR_CREATE_TIME = "createTime";
    	String NOTE_DIR_NUM = "num";
    	String NOTE_DIR_SYNC_TIME = "syncTime";
    	String NOTE_DIR_ACCOUNTNAME = "accountName";
    	String NOTE_DIR_MODIFY_TIME = "modifyTime";
    }
    
    public interface EJ_NoteLabelTb {
    	/**
    	 * The table name on disk is ej_note_labe, so changing this string would point existing
    	 * installs at a table that does not exist.
    	 */
    	String TB_NAME = "ej_note_labe";
    	String NOTE_LABEL_ID = "id";
    	String NOTE_LABEL_NAME = "name";
    	String NOTE_LABEL_MODIFY_TIME = "modifyTime";
    	String NOTE_LABEL_SYNC_TIME = "syncTime";
    	String NOTE_LABEL_IS_DELETE = "isDelete";
    	String NOTE_LABEL_CREATE_TIME = "createTime";
    }
    
    /**
     * Each item points to its note through note_id, a TEXT column that holds a note info id.
     */
    public interface EJ_NoteItemTb {
    	String TB_NAME = "ej_note_item";
    	String NOTE_ITEM_ID = "id";
    	String NOTE_ITEM_TYPE = "type";
    	String NOTE_ITEM_VERSION = "version"; //item的版本号
    	String NOTE_ITEM_FILESIZE = "fileSize";
    	String NOTE_ITEM_ACTION_FLAG = "actionFlag";
    	String NOTE_ITEM_IS_DOWNLOADED = "is_downloaded";
    	String NOTE_ITEM_IS_SYNC = "isSync";
    	String NOTE_ITEM_CONTENT = "content";
    	String NOTE_ITEM_CONTENT_SAVE_TYPE = "contentSaveType";
    	String NOTE_ITEM_FILENAME = "fileName";
    	String NOTE_ITEM_MODIFYTIME = "modifyTime";
    	String NOTE_ITEM_SYNCTIME = "syncTime";
    	String NOTE_ITEM_PROPS = "props";
    	String NOTE_ITEM_NOTE_ID = "note_id";
    	String NOTE_ITEM_REMIND_TIME = "remindTime";
    	String NOTE_ITEM_REMIND_STATE = "remindState";
    }
    
    /**
     * Holds mood entries with a soft-delete flag and sync and create times.
     */
    public interface EJ_MOOD_TB {
    	String TB_NAME = "mood_table";
    	String MOOD_ID = "moodId";
    	String MOOD_TYPE = "moodType";
    	String MOOD_DESP = "moodDesp";
    	String MOOD_SYNC_TIME = "moodSyncTime";
    	String MOOD_CREATE_TIME = "moodCreateTime";
    	String MOOD_IS_DELET = "isDelete";
    }
  
	@Override
	public void onCreate(SQLiteDatabase db) {
		if(db != null) {
			// Each step uses CREATE TABLE IF NOT EXISTS. The directory step also inserts a row,
			// which needs the context stored by the constructors.
			onCreateNoteInfoTB(db);
			onCreateNoteItemTB(db);
			onCreateLabelTB(db);
			onCreateNoteDirTB(db);
			onCreateNoteLabelTB(db);	
			onCreateMoodTable(db);
		}		
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(db != null) {
			// Only a stored version of 1 gets the toastTime step; higher versions fall through
			// unchanged.
			if(oldVersion == 1) {
				onUpgradeToVersion2(db);
			}
		}		
	}

	public void deleteDataBase() {
		// Deletes the file named mDBName through the context; with the one-argument constructor
		// that file is ValritorNote.db.
		mContext.deleteDatabase(mDBName);
	}
	
	private void onUpgradeToVersion2(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("ALTER TABLE ")
								.append(EJ_NoteInfoTb.TB_NAME)
								.append(" ADD ")
								.append(EJ_NoteInfoTb.NOTE_INFO_TOAST_TIME)
								.append(" TEXT");
		db.execSQL(sb.toString());
		
		// Must follow the ALTER. It copies modifyTime into toastTime on every existing row, so
		// notes from version 1 get a value instead of NULL; a row with modifyTime 1700000000000
		// gets the same toastTime.
		sb = new StringBuffer("UPDATE ")
								.append(EJ_NoteInfoTb.TB_NAME)
								.append(" SET ")
								.append(EJ_NoteInfoTb.NOTE_INFO_TOAST_TIME)
								.append(" = ")
								.append(EJ_NoteInfoTb.NOTE_INFO_MODIFY_TIME);
		db.execSQL(sb.toString());
	}

	private void onCreateNoteItemTB(SQLiteDatabase db) {
		if(db != null) {
			StringBuffer oSB = new StringBuffer();
			oSB.append("CREATE TABLE IF NOT EXISTS ").append(EJ_NoteItemTb.TB_NAME).append("(");
			// Item ids are TEXT keys given by the caller, not rowids that SQLite assigns.
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_ID).append(" TEXT PRIMARY KEY,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_TYPE).append(" INTEGER,");	
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_VERSION).append(" INTEGER,");		
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_FILESIZE).append(" INTEGER,");	
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_ACTION_FLAG).append(" INTEGER,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_IS_DOWNLOADED).append(" INTEGER,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_IS_SYNC).append(" INTEGER,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_CONTENT).append(" TEXT,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_CONTENT_SAVE_TYPE).append(" INTEGER,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_FILENAME).append(" TEXT,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_MODIFYTIME).append(" TEXT,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_SYNCTIME).append(" TEXT,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_PROPS).append(" TEXT,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_NOTE_ID).append(" TEXT,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_REMIND_TIME).append(" TEXT,");
			oSB.append(EJ_NoteItemTb.NOTE_ITEM_REMIND_STATE).append(" INTEGER");
			oSB.append(")");
			
			String executeSql = oSB.toString();
			db.execSQL(executeSql);
		}
	}

	private void onCreateNoteInfoTB(SQLiteDatabase db) {
		if(db != null) {
			StringBuffer oSB = new StringBuffer();
			oSB.append("CREATE TABLE IF NOT EXISTS ").append(EJ_NoteInfoTb.TB_NAME).append("(");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_ID).append(" TEXT PRIMARY KEY,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_SIZE).append(" INTEGER,");	
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_VERSION).append(" INTEGER,");		
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_SYNC_TIME).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_ACTION).append(" INTEGER,");	
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_CLOUD_SYNC_ID).append(" INTEGER,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_TITLE).append(" TEXT,");		
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_CONTENT).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_MODIFY_TIME).append(" TEXT,");
			// The create statement already includes toastTime, so new installs have the column
			// that the version 2 step adds to older ones.
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_TOAST_TIME).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_PROPS).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_CREATE_TIME).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_DIR_ID).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_ACCOUNTNAME).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_THUM_PIC_NAME).append(" TEXT,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_TYPE).append(" INTEGER,");
			oSB.append(EJ_NoteInfoTb.NOTE_INFO_KEY).append(" TEXT");
			oSB.append(")");
			
			String executeSql = oSB.toString();
			db.execSQL(executeSql);
		}
	}

	private void onCreateNoteLabelTB(SQLiteDatabase db) {
		if(db != null) {
			StringBuffer oSB = new StringBuffer();
			oSB.append("CREATE TABLE IF NOT EXISTS ").append(EJ_NoteLabelTb.TB_NAME).append("(");
			oSB.append(EJ_NoteLabelTb.NOTE_LABEL_ID).append(" TEXT PRIMARY KEY,");
			oSB.append(EJ_NoteLabelTb.NOTE_LABEL_IS_DELETE).append(" INTEGER,");
			oSB.append(EJ_NoteLabelTb.NOTE_LABEL_NAME).append(" TEXT,");		
			oSB.append(EJ_NoteLabelTb.NOTE_LABEL_MODIFY_TIME).append(" TEXT,");
			oSB.append(EJ_NoteLabelTb.NOTE_LABEL_SYNC_TIME).append(" TEXT,");	
			oSB.append(EJ_NoteLabelTb.NOTE_LABEL_CREATE_TIME).append(" TEXT");
			oSB.append(")");
			
			String executeSql = oSB.toString();
			db.execSQL(executeSql);
		}
	}	

	private void onCreateNoteDirTB(SQLiteDatabase db) {
		if(db != null) {
			StringBuffer oSB = new StringBuffer();
			oSB.append("CREATE TABLE IF NOT EXISTS ").append(EJ_NoteDirTb.TB_NAME).append("(");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_ID).append(" TEXT PRIMARY KEY,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_TYPE).append(" INTEGER,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_CREATE_TIME).append(" TEXT,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_NUM).append(" INTEGER,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_IS_DELETE).append(" INTEGER,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_MODIFY_TIME).append(" TEXT,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_NAME).append(" TEXT,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_ACCOUNTNAME).append(" TEXT,");
			oSB.append(EJ_NoteDirTb.NOTE_DIR_SYNC_TIME).append(" TEXT");
			oSB.append(")");
			
			String executeSql = oSB.toString();
			db.execSQL(executeSql);
			
			//创建"无分类"
			NoteDirInfo item = new NoteDirInfo();
			item.dirId = NoteUtils.onCreateUUID();
			item.dirName = mContext.getString(R.string.ej_no_dir);
			item.type = 3;
			// Epoch milliseconds stored as a string to fit the TEXT columns; the modify time
			// starts equal to it.
			item.createTime = String.valueOf(System.currentTimeMillis());
			item.modifyTime = item.createTime;
			
			ContentValues values = item.getDB();
			db.insert(EJ_NoteDirTb.TB_NAME, null, values);			
		}
	}
	
	private void onCreateLabelTB(SQLiteDatabase db) {
		if(db != null){
			StringBuffer oSB = new StringBuffer();
			oSB.append("CREATE TABLE IF NOT EXISTS ").append(EJ_LabelTb.TB_NAME).append("(");
			// labelId is plain TEXT with no key constraint.
			oSB.append(EJ_LabelTb.LABEL_ID).append(" TEXT,");
			oSB.append(EJ_LabelTb.IS_ASYNC).append(" INTEGER,");
			oSB.append(EJ_LabelTb.IS_DELETE).append(" INTEGER,");
			oSB.append(EJ_LabelTb.LABEL_NOTE_ID).append(" TEXT");
			oSB.append(")");
			
			String executeSql = oSB.toString();
			db.execSQL(executeSql);
		}
	}
	
	/**
	 * Public, unlike the other create steps; because of IF NOT EXISTS, calling it on a database
	 * that already has the mood table does nothing.
	 */
	public void onCreateMoodTable(SQLiteDatabase db){
		if (db != null){
			StringBuffer oSB = new StringBuffer();
			oSB.append("CREATE TABLE IF NOT EXISTS ").append(EJ_MOOD_TB.TB_NAME)
					.append("(");
			oSB.append(EJ_MOOD_TB.MOOD_ID).append(" TEXT PRIMARY KEY,");
			oSB.append(EJ_MOOD_TB.MOOD_TYPE).append(" INTEGER,");
			oSB.append(EJ_MOOD_TB.MOOD_DESP).append(" TEXT,");
			oSB.append(EJ_MOOD_TB.MOOD_IS_DELET).append(" INTEGER,");
			oSB.append(EJ_MOOD_TB.MOOD_SYNC_TIME).append(" TEXT,");
			oSB.append(EJ_MOOD_TB.MOOD_CREATE_TIME).append(" TEXT");
			oSB.append(")");
			String executeSql = oSB.toString();
			db.execSQL(executeSql);
		}
		
	}
}
