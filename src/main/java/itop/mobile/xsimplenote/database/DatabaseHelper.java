/*
 * Creates and migrates the app's SQLite note database through SQLiteOpenHelper, and during
 * migration also renames, moves, writes and measures note files under the app root path so they
 * line up with the table rows. On a new install onCreate builds the settings, basic-info, note,
 * statistics and reminder tables, then adds the extra reminder columns with ALTER TABLE. onUpgrade
 * picks one branch by the stored version, and each branch runs every step still missing for that
 * version in a fixed order, so a version 2 database goes through the most steps and version 13
 * only gets the reminder columns. The nested interfaces hold the table and column names that the
 * SQL here builds on.
 */
package itop.mobile.xsimplenote.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.text.TextUtils;

import itop.mobile.xsimplenote.common.DayNightSettings;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;

import java.io.File;

/**
 * Opens simplenote.db at schema version 14. The stored Context is used to delete the database file
 * and to clear DayNightSettings timers during upgrades.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "simplenote.db";
	/**
	 * onUpgrade has branches only for old versions 2 to 13; any other stored version passes
	 * through it with no schema or file change.
	 */
	private static final int DB_VERSION = 14;
	/**
	 * Set by both constructors and read by deleteDatabase and refreshNoteList.
	 */
	private Context context = null;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Lets the caller choose the file name, cursor factory and version. deleteDatabase still
	 * removes DB_NAME, whatever name is passed here.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Removes the file named DB_NAME through the stored Context.
	 */
	public void deleteDatabase() {
		context.deleteDatabase(DB_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the current schema for a new install. The five create steps use IF NOT EXISTS, so
		// their order among themselves does not matter.
		if (db == null)
			return;

		// 创建设置表
		createSettingTable(db);
		// 创建基本配置信息表
		createBasicInfoTable(db);
		// 创建傻瓜便签表
		createEasyNoteTable(db);
		// 创建统计表
		createStatisticsTable(db);
		// 创建提醒表
		createPromptTable(db);

		// createPromptTable leaves out the cycle, task-type and put-off columns, so they are added
		// here and must come after the table exists. SQLite rejects ADD for a column that already
		// exists, so this step can run only once per database.
		addPromptColumns(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each branch below is a full migration from its old version to the current one, not a
		// single step. For example, old version 11 runs addEasyNoteColumns, createPromptTable and
		// then upgradePromptTable.
		if (db == null)
			return;

		// System.out output goes to the Android log.
		System.out.println("老版本升级!");

		// Only version 2 databases lack the basic-info counters, so addBasicInfoColumns appears in
		// this branch alone.
		if (oldVersion == 2) {
			addBasicInfoColumns(db);
			// upgradeToVersion4 reads TB_TEXT_NOTE and creates TB_EASY_NOTE in its older layout.
			// Every later step that touches the note table relies on that table existing.
			upgradeToVersion4(db);
			// The modify-time and file-size columns must exist before backfillNoteFiles writes
			// EASYNOTE_MODITY_TIME.
			addEasyNoteFileColumns(db);
			backfillNoteFiles(db);
			markFirstTime(db);
			renameMediaFiles(db);
			// Clears the DayNightSettings timers. It touches no table, so its place among the SQL
			// steps only matters relative to the file steps around it.
			refreshNoteList();
			// Adds CLUND_ID, EASYNOTE_ACCOUNT_REGISTERID and EASYNOTE_ACTION to the note table. It
			// also sets the first-run flag again.
			addEasyNoteColumns(db);
			// The reminder table must exist before upgradePromptTable can alter it.
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 3) {
			upgradeToVersion4(db);
			addEasyNoteFileColumns(db);
			backfillNoteFiles(db);
			markFirstTime(db);
			renameMediaFiles(db);
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 4) {
			addEasyNoteFileColumns(db);
			backfillNoteFiles(db);
			markFirstTime(db);
			renameMediaFiles(db);
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 5) {
			backfillNoteFiles(db);
			markFirstTime(db);
			renameMediaFiles(db);
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 6) {
			markFirstTime(db);
			renameMediaFiles(db);
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 7) {
			// From version 7 on, the first-run flag is set through the null-checked variant. The
			// SQL it runs is the same as markFirstTime.
			markFirstTimeChecked(db);
			renameMediaFiles(db);
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 8) {
			// In this branch the media rename runs before the first-run flag is set, which is the
			// reverse of versions 7 and 9.
			renameMediaFiles(db);
			markFirstTimeChecked(db);
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 9) {
			markFirstTimeChecked(db);
			// Version 9 databases get the same type 2 and type 3 file renames as earlier versions.
			renameMediaFilesForUpgrade(db);
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 10) {
			refreshNoteList();
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 11) {
			addEasyNoteColumns(db);
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 12) {
			// Version 12 databases have no reminder table yet, so it is created before its extra
			// columns are added.
			createPromptTable(db);
			upgradePromptTable(db);
		} else if (oldVersion == 13) {
			// Version 13 already has the reminder table, so only the five extra columns are added.
			upgradePromptTable(db);
		}
	}

	private void upgradePromptTable(SQLiteDatabase db) {
		// Each ALTER in addPromptColumns raises an error if the column is already there, so this
		// may run only once per database.
		addPromptColumns(db);
	}

	private void renameMediaFilesForUpgrade(SQLiteDatabase db) {
		// Delegates to renameMediaFiles, so a version 9 database gets exactly the type 2 and type
		// 3 renames.
		renameMediaFiles(db);
	}

	private void refreshNoteList() {
		// Builds a fresh DayNightSettings and calls clearTimers with the stored Context. No
		// database work happens here.
		DayNightSettings dns = new DayNightSettings();
		dns.clearTimers(context);
	}

	private void addEasyNoteColumns(SQLiteDatabase db) {
		// Adds the three sync columns for note tables created before they were declared.
		// createEasyNoteTable already includes them, so running this on a table built by onCreate
		// would fail on the duplicate column.
		if (db == null)
			return;

		// Sets COLUMN_APP_FIRST_TIME to 'true' in every settings row before the columns are added.
		markFirstTimeChecked(db);
		StringBuffer clundIdSql = new StringBuffer();
		// With DEFAULT 0, existing note rows read 0 for CLUND_ID after the ALTER.
		clundIdSql.append("ALTER TABLE ").append(EasyNoteColumns.TABLE_NAME).append(" ADD ").append("CLUND_ID INTEGER DEFAULT 0 ");
		db.execSQL(clundIdSql.toString());

		StringBuffer registerIdSql = new StringBuffer();
		registerIdSql.append("ALTER TABLE ").append(EasyNoteColumns.TABLE_NAME).append(" ADD ").append("EASYNOTE_ACCOUNT_REGISTERID TEXT DEFALULT '' ");
		db.execSQL(registerIdSql.toString());

		StringBuffer actionSql = new StringBuffer();
		// Existing rows read -1 in EASYNOTE_ACTION, the same default that createEasyNoteTable
		// declares.
		actionSql.append("ALTER TABLE ").append(EasyNoteColumns.TABLE_NAME).append(" ADD ").append("EASYNOTE_ACTION INTEGER DEFAULT -1 ");
		db.execSQL(actionSql.toString());
	}

	private void renameMediaFiles(SQLiteDatabase db) {
		// Walks every type 2 and type 3 note and renames its file on disk. The note rows
		// themselves are not changed.
		if (db == null)
			return;

		String selection = EasyNoteColumns.EASYNOTE_TYPE_COLUMN + " = 2 or " + EasyNoteColumns.EASYNOTE_TYPE_COLUMN + " = 3";
		Cursor cursor = db.query(EasyNoteColumns.TABLE_NAME, null, selection, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) // 获取一批傻瓜便签
			{
				// setModelData fills an EasyNoteModel from the current cursor row. Only its type
				// and title are read afterwards.
				renameMediaFile(new EasyNoteModel().setModelData(cursor));
			}
		}
	}

	private void renameMediaFile(EasyNoteModel model) {
		// Paths are the app root path with the title and extension appended directly. A type 2
		// note titled memo moves memo.jpg to memo.sketch, and a type 3 note titled memo moves
		// memo.png to memo.scrawl. Other types and a null model are skipped.
		if (model != null) {
			if (model.easyNoteType == 2) {
				String oldPath = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".jpg").toString();
				String newPath = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".sketch").toString();
				FileStorage.moveFile(oldPath, newPath);
			} else if (model.easyNoteType == 3) {
				String oldPath = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".png").toString();
				String newPath = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".scrawl").toString();
				FileStorage.moveFile(oldPath, newPath);
			}
		}
	}

	private void markFirstTime(SQLiteDatabase db) {
		// The UPDATE has no WHERE clause, so every settings row gets COLUMN_APP_FIRST_TIME =
		// 'true'. db must not be null here.
		db.execSQL("UPDATE " + SettingColumns.TABLE_NAME + " SET " + SettingColumns.COLUMN_APP_FIRST_TIME_COLUMN + " = 'true'");
	}

	private void markFirstTimeChecked(SQLiteDatabase db) {
		// Runs the same UPDATE as markFirstTime, but does nothing when db is null.
		if (db != null)
			db.execSQL("UPDATE " + SettingColumns.TABLE_NAME + " SET " + SettingColumns.COLUMN_APP_FIRST_TIME_COLUMN + " = 'true'");
	}

	/**
	 * 给基本配置信息表添加新列
	 */
	private void addBasicInfoColumns(SQLiteDatabase db) {
		// Adds the 16 counter and date-string columns that version 2 lacked. Existing rows get 0
		// for the counters and an empty string for the date strings. The names are written as
		// literals that match the BasicInfoColumns constants, so a renamed constant must be
		// changed here as well.
		StringBuffer totalUsedTimesSql = new StringBuffer();
		totalUsedTimesSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("TOTAL_USED_TIMES INTEGER DEFAULT 0");
		db.execSQL(totalUsedTimesSql.toString());

		StringBuffer iconIncomeTimesSql = new StringBuffer();
		iconIncomeTimesSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("ICON_INCOME_TIMES INTEGER DEFAULT 0");
		db.execSQL(iconIncomeTimesSql.toString());

		StringBuffer usedDaysSql = new StringBuffer();
		usedDaysSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("USED_DAYS INTEGER DEFAULT 0");
		db.execSQL(usedDaysSql.toString());

		StringBuffer usedDaysDatestrSql = new StringBuffer();
		usedDaysDatestrSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("USED_DAYS_DATESTR TEXT DEFAULT ''");
		db.execSQL(usedDaysDatestrSql.toString());

		StringBuffer usedDaysCurrDateSql = new StringBuffer();
		usedDaysCurrDateSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("USED_DAYS_CURRDATE TEXT DEFAULT ''");
		db.execSQL(usedDaysCurrDateSql.toString());

		StringBuffer incomeTextNoteCountSql = new StringBuffer();
		incomeTextNoteCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("INCOME_TEXTNOTE_COUNT INTEGER DEFAULT 0");
		db.execSQL(incomeTextNoteCountSql.toString());

		StringBuffer incomeRecordCountSql = new StringBuffer();
		incomeRecordCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("INCOME_RECORD_COUNT INTEGER DEFAULT 0");
		db.execSQL(incomeRecordCountSql.toString());

		StringBuffer incomeHandwriteCountSql = new StringBuffer();
		incomeHandwriteCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("INCOME_HANDWRITE_COUNT INTEGER DEFAULT 0");
		db.execSQL(incomeHandwriteCountSql.toString());

		StringBuffer incomeTuyaCountSql = new StringBuffer();
		incomeTuyaCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("INCOME_TUYA_COUNT INTEGER DEFAULT 0");
		db.execSQL(incomeTuyaCountSql.toString());

		StringBuffer usedTimesDatestrSql = new StringBuffer();
		usedTimesDatestrSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("USED_TIMES_DATESTR TEXT DEFAULT ''");
		db.execSQL(usedTimesDatestrSql.toString());

		StringBuffer shareEmailCountSql = new StringBuffer();
		shareEmailCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("SHARE_EMAIL_COUNT INTEGER DEFAULT 0");
		db.execSQL(shareEmailCountSql.toString());

		StringBuffer shareWeiboCountSql = new StringBuffer();
		shareWeiboCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("SHARE_WEIBO_COUNT INTEGER DEFAULT 0");
		db.execSQL(shareWeiboCountSql.toString());

		StringBuffer shareWeixinCountSql = new StringBuffer();
		shareWeixinCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("SHARE_WEIXIN_COUNT INTEGER DEFAULT 0");
		db.execSQL(shareWeixinCountSql.toString());

		StringBuffer shareSmsCountSql = new StringBuffer();
		shareSmsCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("SHARE_SMS_COUNT INTEGER DEFAULT 0");
		db.execSQL(shareSmsCountSql.toString());

		StringBuffer handUpdateDatestrSql = new StringBuffer();
		handUpdateDatestrSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("HAND_UPDATE_DATESTR TEXT DEFAULT ''");
		db.execSQL(handUpdateDatestrSql.toString());

		StringBuffer autoUpdateCountSql = new StringBuffer();
		autoUpdateCountSql.append("ALTER TABLE ").append(BasicInfoColumns.TABLE_NAME).append(" ADD ").append("AUTO_UPDATE_COUNT INTEGER DEFAULT 0");
		db.execSQL(autoUpdateCountSql.toString());
	}

	/**
	 * Moves a pre-4 database onto the shared note table. It creates the table in its older layout,
	 * adds the text colour setting, sets the first-run flag, creates the statistics table and then
	 * copies the text notes across.
	 */
	private void upgradeToVersion4(SQLiteDatabase db) {
		// 创建便签表
		createLegacyEasyNoteTable(db);
		// 为设置信息表添加一列
		StringBuffer textNoteColorSql = new StringBuffer();
		// Color.BLACK is appended as its int value, so the statement reads DEFAULT -16777216 and
		// existing settings rows get opaque black.
		textNoteColorSql.append("ALTER TABLE ").append(SettingColumns.TABLE_NAME).append(" ADD ").append("TEXT_NOTE_COLOR INTEGER DEFAULT ").append(Color.BLACK);
		db.execSQL(textNoteColorSql.toString());

		// 标记第一次
		db.execSQL("UPDATE " + SettingColumns.TABLE_NAME + " SET " + SettingColumns.COLUMN_APP_FIRST_TIME_COLUMN + " = 'true'");

		// 创建统计表
		createStatisticsTableCompat(db);

		// This must run after the note table is created above, because the INSERT targets
		// TB_EASY_NOTE. It also expects TB_TEXT_NOTE to exist in the old database.
		importTextNotes(db);
	}

	private void addEasyNoteFileColumns(SQLiteDatabase db) {
		// Adds the modify-time TEXT column and the file-size INTEGER column with no defaults, so
		// existing rows hold NULL until later steps fill them.
		StringBuffer modifyTimer = new StringBuffer();
		modifyTimer.append("ALTER TABLE ").append(EasyNoteColumns.TABLE_NAME).append(" ADD ").append(EasyNoteColumns.EASYNOTE_MODITY_TIME_COLUMN).append(" TEXT");
		db.execSQL(modifyTimer.toString());
		StringBuffer fileSize =new StringBuffer();
		fileSize.append("ALTER TABLE ").append(EasyNoteColumns.TABLE_NAME).append(" ADD ").append(EasyNoteColumns.EASYNOTE_FILE_SIZE_COLUMN).append(" INTEGER");
		db.execSQL(fileSize.toString());
		// Sets the first-run flag in every settings row.
		db.execSQL("UPDATE " + SettingColumns.TABLE_NAME + " SET " + SettingColumns.COLUMN_APP_FIRST_TIME_COLUMN + " = 'true'");
		// Runs after the ALTER above because it writes EASYNOTE_FILE_SIZE for each row.
		fillFileSizes(db);
	}

	private void backfillNoteFiles(SQLiteDatabase db) {
		// Backfills data for the columns added in version 5. It sets the first-run flag, copies
		// the add time into empty modify times, renames type 3 images from .jpg to .png, and
		// writes each text note's content out to a .txt file.
		if (db == null)
			return;
		db.execSQL("UPDATE " + SettingColumns.TABLE_NAME + " SET " + SettingColumns.COLUMN_APP_FIRST_TIME_COLUMN + " = 'true'");
		// Rows whose modify time is an empty string or NULL take their EASYNOTE_TIME value. Rows
		// that already have a modify time keep it.
		db.execSQL("UPDATE " + EasyNoteColumns.TABLE_NAME + " SET " + EasyNoteColumns.EASYNOTE_MODITY_TIME_COLUMN + " = " + EasyNoteColumns.EASYNOTE_TIME_COLUMN + " WHERE "
				+ EasyNoteColumns.EASYNOTE_MODITY_TIME_COLUMN + " = '' OR " + EasyNoteColumns.EASYNOTE_MODITY_TIME_COLUMN + " IS NULL");
		String paintingSelection = EasyNoteColumns.EASYNOTE_TYPE_COLUMN + " = 3";
		Cursor paintingCursor = db.query(EasyNoteColumns.TABLE_NAME, new String[] { EasyNoteColumns.EASYNOTE_TITLE_COLUMN }, paintingSelection, null, null, null, null);
		while (paintingCursor != null && paintingCursor.moveToNext()) {
			String paintingTitle = paintingCursor.getString(paintingCursor.getColumnIndex(EasyNoteColumns.EASYNOTE_TITLE_COLUMN));
			if (!TextUtils.isEmpty(paintingTitle)) {
				String tupianSelection = EasyNoteColumns.EASYNOTE_TYPE_COLUMN + " = 2 and "
						+ EasyNoteColumns.EASYNOTE_TITLE_COLUMN + " = ?";
				// The title is passed as a bind argument, so quotes in a title cannot break the
				// query.
				Cursor tupianCursor = db.query(EasyNoteColumns.TABLE_NAME, null, tupianSelection, new String[] { paintingTitle }, null, null, null);
				// getNoteFileSize maps both type 2 and type 3 to title.jpg. When a type 2 note
				// shares this title, the .jpg is left in place and only unshared type 3 images are
				// moved to title.png.
				if (tupianCursor == null || !tupianCursor.moveToNext()) // 不存在同名图片
				{
					String paintingPath = new StringBuilder().append(FileStorage.getAppRootPath()).append(paintingTitle).append(".jpg").toString();
					String newPath = new StringBuilder().append(FileStorage.getAppRootPath()).append(paintingTitle).append(".png").toString();
					FileStorage.moveFile(paintingPath, newPath);
				}
				if (tupianCursor != null)
					tupianCursor.close();
			}
		}

		if (paintingCursor != null)
			paintingCursor.close();

		// Runs after the renames, and reads only type 1 rows.
		exportTextNotesToFiles(db);
	}

	private void exportTextNotesToFiles(SQLiteDatabase db) {
		// Queries every type 1 note for its title and content, and passes each non-empty title to
		// writeTextFile.
		if (db == null)
			return;
		String textSelection = EasyNoteColumns.EASYNOTE_TYPE_COLUMN + " = 1";
		Cursor cursor = db.query(EasyNoteColumns.TABLE_NAME, new String[] { EasyNoteColumns.EASYNOTE_TITLE_COLUMN, EasyNoteColumns.TEXTNOTE_CONTENT_COLUMN }, textSelection, null, null, null, null);
		while (cursor != null && cursor.moveToNext()) // 获取一批文本便签
		{
			String title = cursor.getString(cursor.getColumnIndex(EasyNoteColumns.EASYNOTE_TITLE_COLUMN));
			String content = cursor.getString(cursor.getColumnIndex(EasyNoteColumns.TEXTNOTE_CONTENT_COLUMN));

			if (!TextUtils.isEmpty(title))
				writeTextFile(title, content);
		}
	}

	private void writeTextFile(String title, String context) {
		// The context parameter holds the note content, not the Android Context, and it hides the
		// field of that name inside this method.
		if (TextUtils.isEmpty(title))
			return;

		String filePath = new StringBuilder().append(FileStorage.getAppRootPath()).append(title).append(".txt").toString();

		File file = new File(filePath);
		if (file.isFile() && file.exists())// 已存在同名文件，则不创建
			return;

		TextUtil.writeTextFile(filePath, context);
	}

	private void fillFileSizes(SQLiteDatabase db) {
		// Reads every note row and stores the size of its file on disk. Rows with an empty title
		// are left untouched, so their size stays NULL.
		if (db == null)
			return;
		Cursor cursor = db.query(EasyNoteColumns.TABLE_NAME, new String[] { EasyNoteColumns.ID_COLUMN, EasyNoteColumns.EASYNOTE_TITLE_COLUMN, EasyNoteColumns.EASYNOTE_TYPE_COLUMN }, null, null, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			int primaryKey = cursor.getInt(cursor.getColumnIndex(EasyNoteColumns.ID_COLUMN));
			String title = cursor.getString(cursor.getColumnIndex(EasyNoteColumns.EASYNOTE_TITLE_COLUMN));
			int type = cursor.getInt(cursor.getColumnIndex(EasyNoteColumns.EASYNOTE_TYPE_COLUMN));
			if (!TextUtils.isEmpty(title)) {
				long size = getNoteFileSize(title, type);
				// Size and id are plain numbers concatenated into the SQL. A missing file stores
				// 0.
				db.execSQL("UPDATE " + EasyNoteColumns.TABLE_NAME + " SET " + EasyNoteColumns.EASYNOTE_FILE_SIZE_COLUMN + " = " + size + " WHERE " + EasyNoteColumns.ID_COLUMN + " = " + primaryKey);
			}
		}
		if (cursor != null)
			cursor.close();
	}

	private long getNoteFileSize(String fileName, int noteType) {
		// Builds the file path from the root path, the title and a type-based extension: 4 gives
		// .amr, 1 gives .txt, and 2 and 3 both give .jpg. Any other type uses the bare title. For
		// example, title a with type 4 measures root plus a.amr. A missing file or an empty name
		// gives 0.
		long size = 0;
		if (TextUtils.isEmpty(fileName))
			return size;

		String filePath = new StringBuilder().append(FileStorage.getAppRootPath()).append(fileName).toString();

		if (noteType == 4)
			filePath = new StringBuilder().append(filePath).append(".amr").toString();
		else if (noteType == 1)
			filePath = new StringBuilder().append(filePath).append(".txt").toString();
		else if (noteType == 2)
			filePath = new StringBuilder().append(filePath).append(".jpg").toString();
		else if (noteType == 3)
			filePath = new StringBuilder().append(filePath).append(".jpg").toString();

		File file = new File(filePath);
		size = file.exists() ? file.length() : 0;

		return size;
	}

	private void importTextNotes(SQLiteDatabase db) {
		// Copies every row of TB_TEXT_NOTE into the note table as type 1. TEXTNOTE_TIME lands in
		// AUDIO_TIME, and the ID comes from AUTOINCREMENT. After that, the old note files are
		// moved into the app root.
		if (db == null)
			return;

		StringBuffer insertSql = new StringBuffer();
		// Columns are matched by position. TEXTNOTE_TITLE goes to EASYNOTE_TITLE, TEXTNOTE_CONTENT
		// to TEXTNOTE_CONTENT, TEXTNOTE_TIME to AUDIO_TIME, and the literal 1 to EASYNOTE_TYPE.
		insertSql.append("INSERT INTO ").append(EasyNoteColumns.TABLE_NAME).append(" (EASYNOTE_TITLE,TEXTNOTE_CONTENT,AUDIO_TIME,EASYNOTE_TYPE) ").append("SELECT TEXTNOTE_TITLE, TEXTNOTE_CONTENT, TEXTNOTE_TIME, ").append(1).append(" FROM TB_TEXT_NOTE");

		db.execSQL(insertSql.toString());

		moveTextNoteFiles();
	}

	private void moveTextNoteFiles() {
		// Old text note files live in Users/Text Notes/ under the app root. Each is moved to the
		// root under the part of its name after the first hyphen.
		String userPath = new StringBuilder().append(FileStorage.getAppRootPath()).append("Users/Text Notes/").toString();
		String appPath = FileStorage.getAppRootPath();

		File file = new File(userPath);
		// If the folder is missing or is not a directory, nothing is moved.
		if (!file.isDirectory() || !file.exists())
			return;

		File[] files = file.listFiles();
		// listFiles returns null when the path cannot be listed, so both null and an empty array
		// end the step.
		if (files == null || files.length <= 0)
			return;

		for (int i = 0; i < files.length; i++) {
			File currFile = files[i];
			if (currFile == null || !currFile.exists())
				continue;

			// A file named 3-shopping.txt moves to root plus shopping.txt. Names without a usable
			// hyphen give null and the file stays where it is.
			String title = extractNoteTitle(currFile.getName());
			if (!TextUtils.isEmpty(title)) {
				StringBuilder appendPath = new StringBuilder().append(appPath).append(title);
				FileStorage.moveFile(currFile.getAbsolutePath(), appendPath.toString());
			}
		}
	}

	private String extractNoteTitle(String name) {
		// Returns the text after the first hyphen, or null. For example, 12-a-b gives a-b, while
		// abc- and abc both give null, and so does an empty name.
		String title = null;
		if (TextUtils.isEmpty(name))
			return title;

		int index = name.indexOf("-");
		if (index != -1 && index != name.length() - 1)
			title = name.substring(index + 1);

		return title;
	}

	/**
	 * 创建基本配置信息表。
	 */
	private void createBasicInfoTable(SQLiteDatabase db) {
		// 拼接创建基本信息表的sql语句。
		StringBuffer sql = new StringBuffer();
		// Declares every basic-info column with no DEFAULT, so rows inserted here without a value
		// hold NULL. Upgraded tables get 0 or an empty string from the ALTER defaults instead. ID
		// is a plain INTEGER, not a primary key.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(BasicInfoColumns.TABLE_NAME).append("(").append(BasicInfoColumns.ID_COLUMN).append(" INTEGER, ").append(BasicInfoColumns.USED_TIME_DATE_COLUMN).append(" TEXT,").append(BasicInfoColumns.FLIP_TIMES_COLUMN).append(" INTEGER,")
				.append(BasicInfoColumns.TOTAL_USED_TIMES_COLUMN).append(" INTEGER,").append(BasicInfoColumns.ICON_INCOME_TIMES_COLUMN).append(" INTEGER,").append(BasicInfoColumns.USED_DAYS_COLUMN).append(" INTEGER,").append(BasicInfoColumns.USED_DAYS_DATESTR_COLUMN).append(" TEXT,")
				.append(BasicInfoColumns.USED_DAYS_CURRDATE_COLUMN).append(" TEXT,").append(BasicInfoColumns.INCOME_TEXTNOTE_COUNT_COLUMN).append(" INTEGER,").append(BasicInfoColumns.INCOME_RECORD_COUNT_COLUMN).append(" INTEGER,")
				.append(BasicInfoColumns.INCOME_HANDWRITE_COUNT_COLUMN).append(" INTEGER,").append(BasicInfoColumns.INCOME_TUYA_COUNT_COLUMN).append(" INTEGER,").append(BasicInfoColumns.USED_TIMES_DATESTR_COLUMN).append(" TEXT,")
				.append(BasicInfoColumns.SHARE_EMAIL_COUNT_COLUMN).append(" INTEGER,").append(BasicInfoColumns.SHARE_WEIBO_COUNT_COLUMN).append(" INTEGER,").append(BasicInfoColumns.SHARE_WEIXIN_COUNT_COLUMN).append(" INTEGER,")
				.append(BasicInfoColumns.SHARE_SMS_COUNT_COLUMN).append(" INTEGER,").append(BasicInfoColumns.HAND_UPDATE_DATESTR_COLUMN).append(" TEXT,").append(BasicInfoColumns.AUTO_UPDATE_COUNT_COLUMN).append(" INTEGER").append(")");
		db.execSQL(sql.toString());
	}

	private void createSettingTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Flag columns are TEXT and are set to the string 'true' by the upgrade steps. ID is a
		// plain INTEGER, and TEXT_NOTE_COLOR has no default here, unlike the ALTER in
		// upgradeToVersion4.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(SettingColumns.TABLE_NAME).append("(").append(SettingColumns.ID_COLUMN).append(" INTEGER, ").append(SettingColumns.COLUMN_APP_FIRST_TIME_COLUMN).append(" TEXT,")
				.append(SettingColumns.SHORT_CUT_FLAG_COLUMN).append(" TEXT,").append(SettingColumns.ACCURACY_INDEX_COLUMN).append(" INTEGER,").append(SettingColumns.SPEED_INDEX_COLUMN).append(" TEXT,")
				.append(SettingColumns.FONT_SIZE_INDEX_COLUMN).append(" TEXT,").append(SettingColumns.INSERT_MODE_FLAG_COLUMN).append(" TEXT,").append(SettingColumns.OVERTURN_APP_NAME_COLUMN).append(" TEXT,")
				.append(SettingColumns.OVERTURN_OPEN_FLAG_COLUMN).append(" TEXT, ").append(SettingColumns.AUTO_BACKUP_FLAG_COLUMN).append(" TEXT, ").append(SettingColumns.BACKUP_CYCLE_COLUMN).append(" INTEGER, ")
				.append(SettingColumns.BACKUP_DATE_COLUMN).append(" TEXT, ").append(SettingColumns.BACKUP_TIME_COLUMN).append(" INTEGER, ").append(SettingColumns.AUTO_DELETE_FLAG_COLUMN).append(" TEXT, ")
				.append(SettingColumns.BAK_FILES_COLUMN).append(" INTEGER,").append(SettingColumns.TEXT_NOTE_COLOR_COLUMN).append(" INTEGER").append(")");
		db.execSQL(sql.toString());
	}

	private void createEasyNoteTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Current note layout. Compared with createLegacyEasyNoteTable it adds the modify time,
		// the file size and the three sync columns. CLUND_ID and EASYNOTE_ACTION carry the same
		// defaults as addEasyNoteColumns.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(EasyNoteColumns.TABLE_NAME).append("(").append(EasyNoteColumns.ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(EasyNoteColumns.EASYNOTE_TITLE_COLUMN).append(" TEXT,")
				.append(EasyNoteColumns.TEXTNOTE_CONTENT_COLUMN).append(" TEXT,").append(EasyNoteColumns.EASYNOTE_TIME_COLUMN).append(" TEXT,").append(EasyNoteColumns.EASYNOTE_TYPE_COLUMN).append(" INTEGER,")
				.append(EasyNoteColumns.EASYNOTE_MODITY_TIME_COLUMN).append(" TEXT,").append(EasyNoteColumns.EASYNOTE_FILE_SIZE_COLUMN).append(" INTEGER,").append(EasyNoteColumns.AUDIO_FILE_NAME_COLUMN).append(" TEXT,")
				.append(EasyNoteColumns.AUDIO_DATE_COLUMN).append(" TEXT,").append(EasyNoteColumns.AUDIO_TIME_COLUMN).append(" TEXT,").append(EasyNoteColumns.AUDIO_SIZE_COLUMN).append(" TEXT,")
				.append(EasyNoteColumns.AUDIO_RUNTIME_COLUMN).append(" TEXT,").append(EasyNoteColumns.EASYNOTE_ACTION_COLUMN).append(" INTEGER DEFAULT -1,").append(EasyNoteColumns.EASYNOTE_ACCOUNT_REGISTERID_COLUMN)
				.append(" TEXT DEFAULT '',").append(EasyNoteColumns.CLUND_ID_COLUMN).append(" INTEGER DEFAULT 0").append(")");
		db.execSQL(sql.toString());
	}

	private void createStatisticsTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// The ID primary key autoincrements. The remaining columns are free text.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(StatisticsColumns.TABLE_NAME).append("(").append(StatisticsColumns.ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(StatisticsColumns.ACTION_COLUMN).append(" TEXT,")
				.append(StatisticsColumns.TIME_COLUMN).append(" TEXT,").append(StatisticsColumns.OTHER_COLUMN).append(" TEXT").append(")");
		db.execSQL(sql.toString());
	}

	private void createLegacyEasyNoteTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Older note layout without the modify-time, file-size and sync columns, which later
		// upgrade steps add. Because of IF NOT EXISTS, a note table that is already there is left
		// as it is.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(EasyNoteColumns.TABLE_NAME).append("(").append(EasyNoteColumns.ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(EasyNoteColumns.EASYNOTE_TITLE_COLUMN).append(" TEXT,")
				.append(EasyNoteColumns.TEXTNOTE_CONTENT_COLUMN).append(" TEXT,").append(EasyNoteColumns.EASYNOTE_TIME_COLUMN).append(" TEXT,").append(EasyNoteColumns.EASYNOTE_TYPE_COLUMN).append(" INTEGER,")
				.append(EasyNoteColumns.AUDIO_FILE_NAME_COLUMN).append(" TEXT,").append(EasyNoteColumns.AUDIO_DATE_COLUMN).append(" TEXT,").append(EasyNoteColumns.AUDIO_TIME_COLUMN).append(" TEXT,")
				.append(EasyNoteColumns.AUDIO_SIZE_COLUMN).append(" TEXT,").append(EasyNoteColumns.AUDIO_RUNTIME_COLUMN).append(" TEXT").append(")");
		db.execSQL(sql.toString());
	}

	private void createStatisticsTableCompat(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Builds the same statement as createStatisticsTable. With IF NOT EXISTS, running either
		// one after the other has no effect.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(StatisticsColumns.TABLE_NAME).append("(")
		.append(StatisticsColumns.ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(StatisticsColumns.ACTION_COLUMN).append(" TEXT,").append(StatisticsColumns.TIME_COLUMN)
		.append(" TEXT,").append(StatisticsColumns.OTHER_COLUMN).append(" TEXT").append(")");
		db.execSQL(sql.toString());
	}

	private void addPromptColumns(SQLiteDatabase db) {
		// Adds five columns to TB_EASY_NOTE_PROMPT. Both onCreate and every upgrade branch reach
		// this exactly once, after the table has been created.
		if (db == null)
			return;
		StringBuffer cyclecount = new StringBuffer();
		// Existing reminder rows read 0 for the cycle count.
		cyclecount.append("ALTER TABLE ").append(PromptColumns.TABLE_NAME).append(" ADD ").append(PromptColumns.PROMPT_CYCLE_COUNT_COLUMN).append(" INTEGER DEFAULT 0 ");
		db.execSQL(cyclecount.toString());
		StringBuffer cycletype = new StringBuffer();
		cycletype.append("ALTER TABLE ").append(PromptColumns.TABLE_NAME).append(" ADD ").append(PromptColumns.PROMPT_CYCLE_TYPE_COLUMN).append(" TEXT DEFALULT '' ");
		db.execSQL(cycletype.toString());
		StringBuffer taskType = new StringBuffer();
		// Existing reminder rows read 1 for the task type.
		taskType.append("ALTER TABLE ").append(PromptColumns.TABLE_NAME).append(" ADD ").append(PromptColumns.PROMPT_TASK_TYPE_COLUMN).append(" INTEGER DEFAULT 1 ");
		db.execSQL(taskType.toString());
		StringBuffer putoff = new StringBuffer();
		// Existing reminder rows read an empty string for the put-off time.
		putoff.append("ALTER TABLE ").append(PromptColumns.TABLE_NAME).append(" ADD ").append(PromptColumns.PROMPT_PUTOFF_TIME_COLUMN).append(" TEXT DEFAULT '' ");
		db.execSQL(putoff.toString());
		StringBuffer cycletotal = new StringBuffer();
		cycletotal.append("ALTER TABLE ").append(PromptColumns.TABLE_NAME).append(" ADD ").append(PromptColumns.PROMPT_CYCLE_TOTAL_COLUMN).append(" INTEGER DEFAULT '' ");
		db.execSQL(cycletotal.toString());
	}

	private void createPromptTable(SQLiteDatabase db) {
		// Written to the Android log each time the table creation runs, including runs where the
		// table already exists.
		System.out.println("createEasyNotePromptTableInit");
		StringBuffer sql = new StringBuffer();
		// The reminder table repeats the note columns, without the text content and audio fields,
		// and adds the prompt fields. The cycle, task-type and put-off columns are left to
		// addPromptColumns.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(PromptColumns.TABLE_NAME).append("(")
		.append(PromptColumns.ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(PromptColumns.EASYNOTE_TITLE_COLUMN).append(" TEXT,")
		.append(PromptColumns.EASYNOTE_TIME_COLUMN).append(" TEXT,")
		.append(PromptColumns.EASYNOTE_TYPE_COLUMN).append(" INTEGER,")
		.append(PromptColumns.EASYNOTE_MODITY_TIME_COLUMN).append(" TEXT,")
		.append(PromptColumns.EASYNOTE_FILE_SIZE_COLUMN).append(" INTEGER,")
		.append(PromptColumns.EASYNOTE_ACTION_COLUMN).append(" INTEGER DEFAULT -1,")
		.append(PromptColumns.EASYNOTE_ACCOUNT_REGISTERID_COLUMN).append(" TEXT DEFAULT '',")
		.append(PromptColumns.CLUND_ID_COLUMN).append(" INTEGER DEFAULT 0,")
		.append(PromptColumns.PROMPT_FINISH_TIME_COLUMN).append(" TEXT,")
		.append(PromptColumns.PROMPT_OPEN_COLUMN).append(" INTEGER,")
		.append(PromptColumns.PROMPT_TIME_COLUMN).append(" TEXT,")
		.append(PromptColumns.PROMPT_TASK_CONTENT_COLUMN).append(" TEXT,")
		.append(PromptColumns.PROMPT_TASK_STATE_COLUMN).append(" TEXT,")
		.append(PromptColumns.PROMPT_TASK_NAME_COLUMN).append(" TEXT").append(")");
		db.execSQL(sql.toString());
	}

	private void repairInvalidNoteTitles(SQLiteDatabase db) {
		// Selects notes whose CLUND_ID is NULL or an empty string. Rows with the default 0 do not
		// match this selection.
		String existSelection = EasyNoteColumns.CLUND_ID_COLUMN + " is null  or " + EasyNoteColumns.CLUND_ID_COLUMN + " = ''";
		Cursor cursor = db.query(EasyNoteColumns.TABLE_NAME, null, existSelection, null, null, null, null);
		if (cursor == null)
			return;

		while (cursor.moveToNext()) // 获取一批傻瓜便签
		{
			EasyNoteModel model = new EasyNoteModel().setModelData(cursor);
			// Only titles that TextUtil reports as containing special characters are changed.
			// Other rows are left as they are.
			if (model != null && TextUtil.containsSpecialChars(model.easyNoteTitle)) {
				// Files are renamed before the title changes, because renameNoteFiles builds the
				// old paths from model.easyNoteTitle.
				renameNoteFilesForModel(model);

				model.easyNoteTitle = TextUtil.removeSpecialChars(model.easyNoteTitle);
				// The modify time becomes the current epoch milliseconds as a string, so the row
				// reads as freshly edited.
				model.easyNoteModifyTimer = "" + System.currentTimeMillis();
				// getDbData supplies the values, and the row is matched by its numeric id. If the
				// cleaned title is empty, the row is still updated even though renameNoteFiles
				// moved no files.
				db.update(EasyNoteColumns.TABLE_NAME, model.getDbData(), EasyNoteColumns.ID_COLUMN + " = " + model.id, null);
			}
		}
	}

	private void renameNoteFilesForModel(EasyNoteModel model) {
		if (model != null) {
			// Computes the cleaned title once and passes it, with the model that still holds the
			// old title, to renameNoteFiles.
			String newTitle = TextUtil.removeSpecialChars(model.easyNoteTitle);
			renameNoteFiles(newTitle, model);
		}
	}

	private void renameNoteFiles(String newTitle, EasyNoteModel model) {
		// Moves each file that belongs to the note from the old title to newTitle, keeping the
		// folder and extension. Type 4 moves one .amr file, and type 1 moves one .txt file. Type 2
		// moves the .sketch file, its thumbnail and its fonts .xml. Type 3 moves the .scrawl file
		// and its fonts .xml. An empty newTitle or a null model moves nothing.
		if (TextUtils.isEmpty(newTitle) || model == null)
			return;

		// 语音便签重命名
		if (model.easyNoteType == 4) {
			String oldFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".amr").toString();
			String newFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(newTitle).append(".amr").toString();
			FileStorage.moveFile(oldFileName, newFileName);
		}
		// 普通图片便签重命名
		else if (model.easyNoteType == 2) {
			String oldFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".sketch").toString();
			String newFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(newTitle).append(".sketch").toString();
			FileStorage.moveFile(oldFileName, newFileName);

			oldFileName = new StringBuilder().append(FileStorage.getSketchThumbnailPath()).append(model.easyNoteTitle).append(".sketch").toString();
			newFileName = new StringBuilder().append(FileStorage.getSketchThumbnailPath()).append(newTitle).append(".sketch").toString();
			FileStorage.moveFile(oldFileName, newFileName);

			oldFileName = new StringBuilder().append(FileStorage.getSketchFontsPath()).append(model.easyNoteTitle).append(".xml").toString();
			newFileName = new StringBuilder().append(FileStorage.getSketchFontsPath()).append(newTitle).append(".xml").toString();
			FileStorage.moveFile(oldFileName, newFileName);
		}
		// 涂鸦便签重命名
		else if (model.easyNoteType == 3) {
			String oldFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".scrawl").toString();
			String newFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(newTitle).append(".scrawl").toString();
			FileStorage.moveFile(oldFileName, newFileName);

			oldFileName = new StringBuilder().append(FileStorage.getDoodlesFontsPath()).append(model.easyNoteTitle).append(".xml").toString();
			newFileName = new StringBuilder().append(FileStorage.getDoodlesFontsPath()).append(newTitle).append(".xml").toString();
			FileStorage.moveFile(oldFileName, newFileName);
		}
		// 文本便签重命名
		else if (model.easyNoteType == 1) {
			String oldFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(model.easyNoteTitle).append(".txt").toString();
			String newFileName = new StringBuilder().append(FileStorage.getAppRootPath()).append(newTitle).append(".txt").toString();
			FileStorage.moveFile(oldFileName, newFileName);
		}
	}

	/**
	 * Column names for TB_BASIC_INFO, used by createBasicInfoTable. addBasicInfoColumns spells the
	 * same names as literals.
	 */
	public interface BasicInfoColumns {
		/** 表名 **/
		public static final String TABLE_NAME = "TB_BASIC_INFO";
		/** ID **/
		public static final String ID_COLUMN = "ID";
		/** 使用日期 **/
		public static final String USED_TIME_DATE_COLUMN = "USED_TIME_DATE";
		/** 界面翻转次数 **/
		public static final String FLIP_TIMES_COLUMN = "FLIP_TIMES";
		/** 总使用次数 **/
		public static final String TOTAL_USED_TIMES_COLUMN = "TOTAL_USED_TIMES";
		/** 点按应用图表的累计次数 **/
		public static final String ICON_INCOME_TIMES_COLUMN = "ICON_INCOME_TIMES";
		/** 使用天数 **/
		public static final String USED_DAYS_COLUMN = "USED_DAYS";
		/** 使用天数时间字符串 **/
		public static final String USED_DAYS_DATESTR_COLUMN = "USED_DAYS_DATESTR";
		/** 使用天数当前时间 **/
		public static final String USED_DAYS_CURRDATE_COLUMN = "USED_DAYS_CURRDATE";
		/** 文本便签累计进入次数 **/
		public static final String INCOME_TEXTNOTE_COUNT_COLUMN = "INCOME_TEXTNOTE_COUNT";
		/** 语音便签累计进入次数 **/
		public static final String INCOME_RECORD_COUNT_COLUMN = "INCOME_RECORD_COUNT";
		/** 手写便签累计进入次数 **/
		public static final String INCOME_HANDWRITE_COUNT_COLUMN = "INCOME_HANDWRITE_COUNT";
		/** 涂鸦便签累计进入次数 **/
		public static final String INCOME_TUYA_COUNT_COLUMN = "INCOME_TUYA_COUNT";
		/** 使用次数日期字符串 **/
		public static final String USED_TIMES_DATESTR_COLUMN = "USED_TIMES_DATESTR";
		/** 邮件分享便签累计次数 **/
		public static final String SHARE_EMAIL_COUNT_COLUMN = "SHARE_EMAIL_COUNT";
		/** 微博分享便签累计次数 **/
		public static final String SHARE_WEIBO_COUNT_COLUMN = "SHARE_WEIBO_COUNT";
		/** 微信分享便签累计次数 **/
		public static final String SHARE_WEIXIN_COUNT_COLUMN = "SHARE_WEIXIN_COUNT";
		/** 短信共享便签累计次数 **/
		public static final String SHARE_SMS_COUNT_COLUMN = "SHARE_SMS_COUNT";
		/** 手动升级 日期字符串 **/
		public static final String HAND_UPDATE_DATESTR_COLUMN = "HAND_UPDATE_DATESTR";
		/** 自动升级次数 **/
		public static final String AUTO_UPDATE_COUNT_COLUMN = "AUTO_UPDATE_COUNT";
	}

	/**
	 * Column names for TB_EASY_NOTE_PROMPT. Several share their string values with
	 * EasyNoteColumns. PROMPT_TASK_TYPE, PROMPT_PUTOFF_TIME, PROMPT_CYCLE_TYPE, PROMPT_CYCLE_COUNT
	 * and PROMPT_CYCLE_TOTAL are created only by addPromptColumns, not by createPromptTable.
	 */
	public interface PromptColumns {
		/** 提醒表名称 **/
		public static final String TABLE_NAME = "TB_EASY_NOTE_PROMPT";
		/** ID **/
		public static final String ID_COLUMN = "ID";
		/** 傻瓜便签标题 **/
		public static final String EASYNOTE_TITLE_COLUMN = "EASYNOTE_TITLE";
		/** 傻瓜便签添加时间 **/
		public static final String EASYNOTE_TIME_COLUMN = "EASYNOTE_TIME";
		/** 文件修改时间 **/
		public static final String EASYNOTE_MODITY_TIME_COLUMN = "EASYNOTE_MODITY_TIME";
		/** 文件大小 **/
		public static final String EASYNOTE_FILE_SIZE_COLUMN = "EASYNOTE_FILE_SIZE";
		/** 傻瓜便签类型 **/
		public static final String EASYNOTE_TYPE_COLUMN = "EASYNOTE_TYPE";
		/** 云端ID **/
		public static final String CLUND_ID_COLUMN = "CLUND_ID";
		/** 账号 **/
		public static final String EASYNOTE_ACCOUNT_REGISTERID_COLUMN = "EASYNOTE_ACCOUNT_REGISTERID";
		/** 操作标识 **/
		public static final String EASYNOTE_ACTION_COLUMN = "EASYNOTE_ACTION";
		/** 提醒结束时间 **/
		public static final String PROMPT_FINISH_TIME_COLUMN = "PROMPT_FINISH_TIME";
		/** 是否打开提示 **/
		public static final String PROMPT_OPEN_COLUMN = "PROMPT_OPEN";
		/** 提醒时间 **/
		public static final String PROMPT_TIME_COLUMN = "PROMPT_TIME";
		/** 提示任务的内容 **/
		public static final String PROMPT_TASK_CONTENT_COLUMN = "PROMPT_TASK_CONTENT";
		/** 任务的状态 **/
		public static final String PROMPT_TASK_STATE_COLUMN = "PROMPT_TASK_STATE";
		/** 任务的名称 **/
		public static final String PROMPT_TASK_NAME_COLUMN = "PROMPT_TASK_NAME";
		/** 任务的类型 **/
		public static final String PROMPT_TASK_TYPE_COLUMN = "PROMPT_TASK_TYPE";
		/** 推迟时间 **/
		public static final String PROMPT_PUTOFF_TIME_COLUMN = "PROMPT_PUTOFF_TIME";
		/** 几天提醒 **/
		public static final String PROMPT_CYCLE_TYPE_COLUMN = "PROMPT_CYCLE_TYPE";
		/** 提醒的次数 **/
		public static final String PROMPT_CYCLE_COUNT_COLUMN = "PROMPT_CYCLE_COUNT";
		/** 总次数 **/
		public static final String PROMPT_CYCLE_TOTAL_COLUMN = "PROMPT_CYCLE_TOTAL";

	}

	/**
	 * Column names for TB_EASY_NOTE_STATISTICS, shared by createStatisticsTable and
	 * createStatisticsTableCompat.
	 */
	public interface StatisticsColumns {
		/** 统计 **/
		public static final String TABLE_NAME = "TB_EASY_NOTE_STATISTICS";
		/** ID **/
		public static final String ID_COLUMN = "ID";
		/** 操作 **/
		public static final String ACTION_COLUMN = "ACTION";
		/** 时间 **/
		public static final String TIME_COLUMN = "TIME";
		/** 描述 **/
		public static final String OTHER_COLUMN = "OTHER";
	}

	/**
	 * 便签表各字段列名。
	 * 
	 */
	public interface EasyNoteColumns {
		/** 便签表名称 **/
		public static final String TABLE_NAME = "TB_EASY_NOTE";
		/** ID **/
		public static final String ID_COLUMN = "ID";
		/** 傻瓜便签标题 **/
		public static final String EASYNOTE_TITLE_COLUMN = "EASYNOTE_TITLE";
		/** 傻瓜便签添加时间 **/
		public static final String EASYNOTE_TIME_COLUMN = "EASYNOTE_TIME";
		/** 文件修改时间 **/
		public static final String EASYNOTE_MODITY_TIME_COLUMN = "EASYNOTE_MODITY_TIME";
		/** 窗口显示时间 **/
		public static final String EASYNOTE_TOAST_TIME_COLUMN = "EASYNOTE_TOAST_TIME";
		/** 文件大小 **/
		public static final String EASYNOTE_FILE_SIZE_COLUMN = "EASYNOTE_FILE_SIZE";
		/** 傻瓜便签类型 **/
		public static final String EASYNOTE_TYPE_COLUMN = "EASYNOTE_TYPE";
		/** 文本便签内容 **/
		public static final String TEXTNOTE_CONTENT_COLUMN = "TEXTNOTE_CONTENT";
		/** 录音便签文件名称 **/
		public static final String AUDIO_FILE_NAME_COLUMN = "AUDIO_FILE_NAME";
		/** 录音便签添加时间 **/
		public static final String AUDIO_DATE_COLUMN = "AUDIO_DATE";
		/** 录音便签文件创建时间 **/
		public static final String AUDIO_TIME_COLUMN = "AUDIO_TIME";
		/** 录音便签文件大小 **/
		public static final String AUDIO_SIZE_COLUMN = "AUDIO_SIZE";
		/** 录音便签运行时间 **/
		public static final String AUDIO_RUNTIME_COLUMN = "AUDIO_RUNTIME";
		/** 云端ID **/
		public static final String CLUND_ID_COLUMN = "CLUND_ID";
		/** 账号 **/
		public static final String EASYNOTE_ACCOUNT_REGISTERID_COLUMN = "EASYNOTE_ACCOUNT_REGISTERID";
		/** 操作标识 **/
		public static final String EASYNOTE_ACTION_COLUMN = "EASYNOTE_ACTION";
	}

	/**
	 * 设置表各字段列名。
	 * 
	 */
	public interface SettingColumns {
		/** 设置表名称 **/
		public static final String TABLE_NAME = "TB_SETTING_INFO";
		/** 基本配置信息主键 **/
		public static final String ID_COLUMN = "ID";
		/** 程序第一次运行服务标志 **/
		public static final String COLUMN_APP_FIRST_TIME_COLUMN = "COLUMN_APP_FIRST_TIME";
		/** 快捷键服务标志 **/
		public static final String SHORT_CUT_FLAG_COLUMN = "SHORT_CUT_FLAG";
		/** 语音识别的准确度 **/
		public static final String ACCURACY_INDEX_COLUMN = "ACCURACY_INDEX";
		/** 语音识别的统一速度 **/
		public static final String SPEED_INDEX_COLUMN = "SPEED_INDEX";
		/** 字体大小 **/
		public static final String FONT_SIZE_INDEX_COLUMN = "FONT_SIZE_INDEX";
		/** 直接插入服务标志 **/
		public static final String INSERT_MODE_FLAG_COLUMN = "INSERT_MODE_FLAG";
		/** 扭屏应用名称 **/
		public static final String OVERTURN_APP_NAME_COLUMN = "OVERTURN_APP_NAME";
		/** 扭屏服务的标志 **/
		public static final String OVERTURN_OPEN_FLAG_COLUMN = "OVERTURN_OPEN_FLAG";
		/** 自动备份功能的开启 **/
		public static final String AUTO_BACKUP_FLAG_COLUMN = "AUTO_BACKUP_FLAG";
		/** 自动备份的周期 **/
		public static final String BACKUP_CYCLE_COLUMN = "BACKUP_CYCLE";
		/** 最后一次备份的时间 **/
		public static final String BACKUP_DATE_COLUMN = "BACKUP_DATE";
		/** 最后一次备份时间到当前时间的间隔时间 **/
		public static final String BACKUP_TIME_COLUMN = "BACKUP_TIME";
		/** 自动删除冗余文件功能的开启 **/
		public static final String AUTO_DELETE_FLAG_COLUMN = "AUTO_DELETE_FLAG";
		/** 上一次备份中含有的文件数 **/
		public static final String BAK_FILES_COLUMN = "BAK_FILES";
		/** 文本便签的字体颜色 **/
		public static final String TEXT_NOTE_COLOR_COLUMN = "TEXT_NOTE_COLOR";
	}
}
