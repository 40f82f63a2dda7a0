/*
 * Creates the reminder app's SQLite schema through SQLiteOpenHelper: a prompt table holding one
 * reminder per row and a settings table. onCreate builds the prompt table first and then the
 * settings table, and the nested interfaces hold the table and column names that OldPromptModel
 * and ReminderModel use as ContentValues keys and cursor lookups.
 */
package tallaLio.easynote.stuffnreminder.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReminderDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * File name of the database, which SQLiteOpenHelper places in the app's own database
	 * directory.
	 */
	public static final String DB_NAME = "eayfonereminder.db";
	/**
	 * Schema version passed by the one-argument constructor; SQLiteOpenHelper compares it with the
	 * version stored in the file.
	 */
	private static final int DB_VERSION = 1;
	private Context mContext = null;

	/**
	 * Opens the default database under DB_NAME at DB_VERSION with the standard cursor factory.
	 */
	public ReminderDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * Lets the caller pick the file name, cursor factory and version; onCreate builds the same
	 * tables whatever the name.
	 */
	public ReminderDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created; the null check
	 * skips table creation when no database is passed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if(null != db) {
			this.createEasyNotePromptTableInit(db);
			this.createPromptSettingTable(db);
		}
	}
	
	/**
	 * Builds the settings table from SettingInfoTbColumns; being public, it can also be run on an
	 * already open database, and IF NOT EXISTS makes a repeat call do nothing.
	 */
	public void createPromptSettingTable(SQLiteDatabase db) {
		StringBuffer schema = new StringBuffer();
		schema.append("CREATE TABLE IF NOT EXISTS ")
			.append(SettingInfoTbColumns.TB_NAME).append("(")
			.append(SettingInfoTbColumns.COLUMN_PROMPT_TONE).append("TEXT DEFAULT NULL")
			.append(")");
		db.execSQL(schema.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * One row per reminder, keyed by a TEXT ID that ReminderModel fills with a string and
	 * OldPromptModel with an Integer, which TEXT affinity stores as text. Declared defaults, such
	 * as -1 for the action column and 0 for the cloud id, apply only when an insert leaves that
	 * column out.
	 */
	private void createEasyNotePromptTableInit(SQLiteDatabase db) {
		System.out.println("createEasyNotePromptTableInit");
		StringBuffer schema = new StringBuffer();
		schema.append("CREATE TABLE IF NOT EXISTS ")
				.append(EasyNotePromptTbColumns.TB_NAME).append("(")
				.append(EasyNotePromptTbColumns.COLUMN_ID).append(" TEXT PRIMARY KEY,")
				.append(EasyNotePromptTbColumns.COLUMN_TITLE).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_TIME).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_TYPE).append(" INTEGER,")
				.append(EasyNotePromptTbColumns.COLUMN_MODITY_TIME).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_FILE_SIZE).append(" INTEGER,")
				.append(EasyNotePromptTbColumns.COLUMN_ASYNCTIME).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_ACTION).append(" INTEGER DEFAULT -1,")
				.append(EasyNotePromptTbColumns.COLUMN_ACCOUNT_REGISTERID).append(" TEXT DEFAULT '',")
				.append(EasyNotePromptTbColumns.COLUMN_CLUND_ID).append(" INTEGER DEFAULT 0,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_COUNT).append(" INTEGER DEFAULT 0,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_TYPE).append(" TEXT DEFALULT '',")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_TYPE).append(" INTEGER DEFAULT 1,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_PUTOFF_TIME).append(" TEXT DEFAULT '',")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_TOTAL).append(" INTEGER DEFAULT '',")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_FINISH_TIME).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_OPEN).append(" INTEGER,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_TIME).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_CONTENT).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_STATE).append(" TEXT,")
				.append(EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_NAME).append(" TEXT")
				.append(")");
		db.execSQL(schema.toString());
	}
	
	/**
	 * Column names shared by the schema and both model classes; a rename here changes the table
	 * definition and every ContentValues key and cursor lookup together, but an existing database
	 * file keeps the old name, since onCreate runs only for a new file.
	 */
	public interface EasyNotePromptTbColumns {
		public static final String TB_NAME = "TB_EASY_NOTE_PROMPT";
		public static final String COLUMN_ID = "ID";
		public static final String COLUMN_TITLE = "EASYNOTE_TITLE";
		public static final String COLUMN_TIME = "EASYNOTE_TIME";
		public static final String COLUMN_TYPE = "EASYNOTE_TYPE";
		public static final String COLUMN_MODITY_TIME = "EASYNOTE_MODITY_TIME";
		public static final String COLUMN_FILE_SIZE = "EASYNOTE_FILE_SIZE";
		public static final String COLUMN_ASYNCTIME = "PROMPT_ASYNCTIME";
		public static final String COLUMN_ACTION = "EASYNOTE_ACTION";
		public static final String COLUMN_ACCOUNT_REGISTERID = "EASYNOTE_ACCOUNT_REGISTERID";
		public static final String COLUMN_CLUND_ID = "CLUND_ID";
		public static final String COLUMN_PROMPT_CYCLE_COUNT = "PROMPT_CYCLE_COUNT";//每周，每月，每年循环次数
		public static final String COLUMN_PROMPT_CYCLE_TYPE = "PROMPT_CYCLE_TYPE";//每周，每月，每年循环类型
		public static final String COLUMN_PROMPT_TASK_TYPE = "PROMPT_TASK_TYPE";//1,任务，2，生日
		public static final String COLUMN_PROMPT_PUTOFF_TIME = "PROMPT_PUTOFF_TIME";//保存用户需要延时的时间
		public static final String COLUMN_PROMPT_CYCLE_TOTAL = "PROMPT_CYCLE_TOTAL";//循环次数
		public static final String COLUMN_PROMPT_FINISH_TIME = "PROMPT_FINISH_TIME";//完成任务的时间
		public static final String COLUMN_PROMPT_OPEN = "PROMPT_OPEN";
		public static final String COLUMN_PROMPT_TIME = "PROMPT_TIME";
		public static final String COLUMN_PROMPT_TASK_CONTENT = "PROMPT_TASK_CONTENT";
		public static final String COLUMN_PROMPT_TASK_STATE = "PROMPT_TASK_STATE";
		public static final String COLUMN_PROMPT_TASK_NAME = "PROMPT_TASK_NAME";
		
		public static final String COLUMN_TAG = "EASYNOTE_TAG";
	}
	/**
	 * Names for the settings table that createPromptSettingTable builds.
	 */
	public interface SettingInfoTbColumns {
		public static final String TB_NAME = "TB_SETTING_INFO";
		public static final String COLUMN_PROMPT_TONE = "PROMPT_TONE";
	}
}
