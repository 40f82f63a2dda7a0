/*
 * Reminder row bean built on Model's shared fields. The constructor sets defaults, getPromptDbData
 * packs seventeen prompt-table columns into ContentValues, and setPromptModelData reads the same
 * seventeen back from a Cursor's current row, so the two lists must change together. Unlike
 * OldPromptModel it holds id as a String and carries the sync time column, but it leaves out
 * title, type, file size and cloud id. Equality and hashing rest on id alone, and getJsonObj
 * writes the bean as Gson JSON.
 */
package tallaLio.easynote.stuffnreminder.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.GsonBuilder;

public class ReminderModel extends Model {

	private static final long serialVersionUID = 1L;
	public int isOpenPrompt; //0，关闭， 1,开启
	public String taskState;//状态
	public String finishTime;			//完成任务的时间
	public String promptTime;
	public String taskContent;
	public String taskName;
	public int taskType;			//标示为任务或生日，任务是1，生日是2，
	public String promptTimeExt;
	public int promptCycleCount;	//当前循环时间，初始化为 0
	public int promptCycleTotal;	//总共需要循环的次数
	public String promptCycleType;
	/**
	 * Stored in the PROMPT_ASYNCTIME column; the constructor starts it as an empty string, not
	 * null.
	 */
	public String syncTime;
	
	/**
	 * Sets the same defaults OldPromptModel gives through field initializers, plus an empty
	 * syncTime and resultFlag -1; success, finishTime, promptTime, taskContent and taskName stay
	 * null.
	 */
	public ReminderModel() {
		id = null;
	    easyNoteTime = null;
	    easyNoteModifyTimer = null;
		bSelectFlag = false;
	    userId = null;
	    actionFlag = 0;
		isOpenPrompt = 0;
	    taskState = "未完成";
	    taskType = 1;			//标示为任务或生日，任务是1，生日是2，
	    promptTimeExt = "1900-1-1 00:00"; 	//如果没有延时，默认为 "1900-1-1 00:00"
	    promptCycleCount = 0;	//当前循环时间，初始化为 0
	    promptCycleTotal = 0;	//总共需要循环的次数
	    promptCycleType = null;
		syncTime = "";
		resultFlag = -1;
	}
	
	/**
	 * Hashes id alone, in step with equals: id "a" gives 31 * 1 + 97 = 128, and a null id gives
	 * 31.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	
	/**
	 * Equal when both are exactly ReminderModel with matching ids, two null ids included; the
	 * getClass check makes an OldPromptModel with the same id unequal.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReminderModel other = (ReminderModel) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	/**
	 * Values for an insert or update of the prompt table; an update with them leaves title, type,
	 * file size and cloud id as stored, and an insert gets NULL or the schema default in those
	 * columns.
	 */
	public ContentValues getPromptDbData() {
		ContentValues eachColumn = new ContentValues();
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ID, id);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TIME, easyNoteTime);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_MODITY_TIME, easyNoteModifyTimer);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ACCOUNT_REGISTERID, userId);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ACTION, actionFlag);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_FINISH_TIME, finishTime);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_OPEN, isOpenPrompt);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_CONTENT, taskContent);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_STATE, taskState);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TIME, promptTime);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_NAME, taskName);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_TYPE, taskType);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_PUTOFF_TIME, promptTimeExt);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_TYPE, promptCycleType);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_COUNT, promptCycleCount);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_TOTAL, promptCycleTotal);
		// Only this class writes the sync time column; OldPromptModel leaves it out.
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ASYNCTIME, syncTime);
		return eachColumn;
	}
	
	/**
	 * Fills this instance from the cursor's current row and returns it, so a call can follow the
	 * constructor directly; columns absent from the projection keep the constructor defaults, and
	 * a null cursor yields null with no field changed.
	 */
	public ReminderModel setPromptModelData(Cursor cursor) {
		if(null == cursor) return null;
		int columnIndex = -1;
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ID);
		if (columnIndex != -1) {
			// Read as a string with no isNull check, unlike OldPromptModel, which reads this
			// column into an Integer.
			id = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TIME);
		if(-1 != columnIndex) {
			easyNoteTime = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_MODITY_TIME);
		if(-1 != columnIndex) {
			easyNoteModifyTimer = cursor.getString(columnIndex);
		}
		// Like the other reads, a sync time column absent from the projection keeps the
		// default value.
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ASYNCTIME);
		if(-1 != columnIndex) {
			syncTime = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ACCOUNT_REGISTERID);
		if(-1 != columnIndex) {
			userId = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ACTION);
		if(-1 != columnIndex) {
			actionFlag = cursor.getInt(columnIndex);
		}
		
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_FINISH_TIME);
		if (columnIndex != -1) {
			finishTime = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_OPEN);
		if (columnIndex != -1) {
			isOpenPrompt = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_CONTENT);
		if (columnIndex != -1) {
			taskContent = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_STATE);
		if (columnIndex != -1) {
			taskState = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TIME);
		if (columnIndex != -1) {
			promptTime = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_NAME);
		if (columnIndex != -1) {
			taskName = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_TASK_TYPE);
		if (columnIndex != -1) {
			taskType = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_PUTOFF_TIME);
		if (columnIndex != -1) {
			promptTimeExt = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_TYPE);
		if (columnIndex != -1) {
			promptCycleType = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_COUNT);
		if (columnIndex != -1) {
			promptCycleCount = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_PROMPT_CYCLE_TOTAL);
		if (columnIndex != -1) {
			promptCycleTotal = cursor.getInt(columnIndex);
		}
		return this;
	}
	
	/**
	 * Writes all fields, inherited ones included, with Gson's default field names.
	 */
	public String getJsonObj() {
		// A new Gson per call; fields holding null are omitted and static fields such as
		// serialVersionUID are skipped, as Gson does by default.
		return new GsonBuilder().create().toJson(this);
	}
}
