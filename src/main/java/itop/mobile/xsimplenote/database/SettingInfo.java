/*
 * A settings record that maps one to one onto a TB_SETTING_INFO row. toContentValues turns every
 * field into a column value, and fromCursor overwrites every field from the current cursor row.
 * The constructor supplies the defaults used before any row exists. Yes/no options are stored as
 * the strings "true" and "false", not as booleans.
 */
package itop.mobile.xsimplenote.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;

import itop.mobile.xsimplenote.util.DateUtils;

import java.io.Serializable;

/**
 * 程序设置信息类
 * 
 */
public class SettingInfo implements Serializable {
	private static final long SERIAL_VERSION_UID = 3433244862999962352L;
	
	/**
	 * Defaults to 1, which is the row that SettingDao reads, updates and deletes with "ID=1".
	 */
	public Integer id;
	/** 应用程序是否首次启动 */
	public String firstTimeFlag;
	/** 应用程序快捷方式生成标志 */
	public String shortCutFlag;
	
	/** 语音识读准确度 */
	public Integer accuracyIndex;
	/** 语音识读语速 */
	public Integer speedIndex;
	/** 显示字体大小 */
	public Integer fontSizeIndex;
	/** 文件插入模式 */
	public Integer insertModeFlag;
	
	/** 快捷手势应用名 */
	public String overturnAppName;
	/** 快捷手势是否打开标志 */
	public String overturnOpenFlag;
	
	/** 自动备份标志 */
	public String autoBackupFlag;
	/** 自动备份周期 */
	public Integer backupCycle;
	/** 自动备份时间 */
	public String backupDate;
	/**
	 * The default is 23, and the field is stored in the BACKUP_TIME column.
	 */
	public Integer backupTime;
	/** 文件自动删除标志 */
	public String autoDeleteFlag;
	/** 每个文件最多保存文件个数 */
	public Integer bakFiles;
	/** 文本笔记颜色 */
	public Integer textNoteColor = Color.BLACK;
	
	public SettingInfo() {
		id = 1;
		firstTimeFlag = "true";
		shortCutFlag = "false";
		accuracyIndex = 1;
		speedIndex = 0;
		fontSizeIndex = 2;
		insertModeFlag = 1;
		
		overturnAppName = String.valueOf(0);
		overturnOpenFlag = "false";
		
		autoBackupFlag = "true";
		backupCycle = 1;
		// Takes the date at the moment of construction, so a fresh object that is never loaded
		// carries today's date.
		backupDate = DateUtils.getCurrentDate();
		backupTime = 23;
		
		autoDeleteFlag = "false";
		
		bakFiles = 6;
	}
	
	/**
	 * Keys are the table's column names. ID is included, so an insert always targets row 1.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("ID",  this.id);
		cv.put("COLUMN_APP_FIRST_TIME", this.firstTimeFlag);
		cv.put("SHORT_CUT_FLAG", this.shortCutFlag);
		cv.put("ACCURACY_INDEX", this.accuracyIndex);
		cv.put("SPEED_INDEX", this.speedIndex);
		cv.put("FONT_SIZE_INDEX", this.fontSizeIndex);
		cv.put("INSERT_MODE_FLAG", this.insertModeFlag);
		
		cv.put("OVERTURN_APP_NAME", this.overturnAppName);
		cv.put("OVERTURN_OPEN_FLAG", this.overturnOpenFlag);
		
		cv.put("AUTO_BACKUP_FLAG", this.autoBackupFlag);
		cv.put("BACKUP_CYCLE", this.backupCycle);
		cv.put("BACKUP_DATE", this.backupDate);
		cv.put("BACKUP_TIME", this.backupTime);
		cv.put("AUTO_DELETE_FLAG", this.autoDeleteFlag);
		
		cv.put("BAK_FILES", this.bakFiles);
		cv.put("TEXT_NOTE_COLOR", this.textNoteColor);
		return cv;
	}

	/**
	 * Reads the row the cursor currently points at; the caller must position the cursor first, as
	 * loadSetting does with moveToFirst. getColumnIndex returns -1 for a missing column, so every
	 * column listed here must exist in the table.
	 */
	public SettingInfo fromCursor(Cursor _cursor) {
		if( null == _cursor) return null;
		
		this.id = _cursor.getInt(_cursor.getColumnIndex("ID"));
		this.firstTimeFlag = _cursor.getString(_cursor.getColumnIndex("COLUMN_APP_FIRST_TIME"));
		this.shortCutFlag = _cursor.getString(_cursor.getColumnIndex("SHORT_CUT_FLAG"));
		this.accuracyIndex = _cursor.getInt(_cursor.getColumnIndex("ACCURACY_INDEX"));
		this.speedIndex = _cursor.getInt(_cursor.getColumnIndex("SPEED_INDEX"));
		this.fontSizeIndex = _cursor.getInt(_cursor.getColumnIndex("FONT_SIZE_INDEX"));
		this.insertModeFlag = _cursor.getInt(_cursor.getColumnIndex("INSERT_MODE_FLAG"));
		
		this.overturnAppName = _cursor.getString(_cursor.getColumnIndex("OVERTURN_APP_NAME"));
		this.overturnOpenFlag = _cursor.getString(_cursor.getColumnIndex("OVERTURN_OPEN_FLAG"));
		
		this.autoBackupFlag = _cursor.getString(_cursor.getColumnIndex("AUTO_BACKUP_FLAG"));
		this.backupCycle = _cursor.getInt(_cursor.getColumnIndex("BACKUP_CYCLE"));
		this.backupDate = _cursor.getString(_cursor.getColumnIndex("BACKUP_DATE"));
		this.backupTime = _cursor.getInt(_cursor.getColumnIndex("BACKUP_TIME"));
		this.autoDeleteFlag = _cursor.getString(_cursor.getColumnIndex("AUTO_DELETE_FLAG"));
		
		this.bakFiles = _cursor.getInt(_cursor.getColumnIndex("BAK_FILES"));
		this.textNoteColor = _cursor.getInt(_cursor.getColumnIndex("TEXT_NOTE_COLOR"));
		return this;
	}
}
