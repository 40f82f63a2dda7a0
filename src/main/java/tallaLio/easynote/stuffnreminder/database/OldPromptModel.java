/*
 * Maps one row of the prompt table to a Serializable bean and back. getPromptDbData packs fields
 * into ContentValues keyed by ReminderDatabaseHelper's column names, and setPromptModelData fills
 * the same twenty columns from a Cursor's current row, so a column added to one method must be
 * added to the other. Equality and hashing rest on id alone. The bean can also be written as Gson
 * JSON, optionally passed through GzipUtils, and its field initializers are the values a row
 * without a given column leaves in place.
 */
package tallaLio.easynote.stuffnreminder.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.GsonBuilder;

import tallaLio.easynote.stuffnreminder.utils.GzipUtils;

import java.io.Serializable;

public class OldPromptModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed so that a NULL ID column reads back as null rather than 0, and so getPromptDbData can
	 * put a null id.
	 */
	public Integer id = null;
	public String easyNoteTitle = null;	// 名称
	public String easyNoteTime = null;	// 创建时间
	public int easyNoteType = 0;		// 类型
	public String easyNoteModifyTimer = null;		//最后修改时间
	public int easyNoteFileSize = 0;
	/**
	 * Like textNoteContent, downloadUrl, bSelectFlag, success, tag and resultFlag, this field is
	 * neither written by getPromptDbData nor read by setPromptModelData, so it travels only in the
	 * JSON or Java-serialized form, never in a table row.
	 */
	public String fileStreamStr;
	public String textNoteContent = null;
	/**
	 * Boxed so it may go into ContentValues as null; setPromptModelData reads it with getLong and
	 * no null check.
	 */
	public Long cloudId = null;
	public String userId = null;
	public int actionFlag = 0;
	public String downloadUrl = null;
	
	public boolean bSelectFlag;
	public int isOpenPrompt = 0;
	/**
	 * Same default state string that ReminderModel's constructor sets; setPromptModelData replaces
	 * it with the stored value.
	 */
	public String taskState = "未完成";
	public String finishTime;			//完成任务的时间
	public String promptTime;
	public String taskContent;
	public String taskName;
	public int taskType = 1;			//标示为任务或生日，任务是1，生日是2，
	public String promptTimeExt = "1900-1-1 00:00"; 	//如果没有延时，默认为 "1900-1-1 00:00"
	public int promptCycleCount = 0;	//当前循环时间，初始化为 0
	public int promptCycleTotal = 0;	//总共需要循环的次数
	public String promptCycleType = null;
	
	public Integer success;
	public String tag;
	public int resultFlag;
	
	/**
	 * Hashes id alone, matching equals: id 5 gives 31 * 1 + 5 = 36, and a null id gives 31.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	
	/**
	 * Two instances are equal when both are exactly OldPromptModel and their ids match, two null
	 * ids included; every other field is ignored, so beans in a set or map collapse by id.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OldPromptModel other = (OldPromptModel) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	/**
	 * Builds the values for an insert or update of the prompt table; an update with them
	 * overwrites all twenty columns named here, and the sync time column is not included, so it
	 * keeps its stored value.
	 */
	public ContentValues getPromptDbData() {
		ContentValues eachColumn = new ContentValues();
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ID, id);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TITLE, easyNoteTitle);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TIME, easyNoteTime);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TYPE, easyNoteType);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_MODITY_TIME, easyNoteModifyTimer);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_FILE_SIZE, easyNoteFileSize);
		eachColumn.put(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_CLUND_ID, cloudId);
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
		return eachColumn;
	}
	
	/**
	 * Copies the cursor's current row into this instance and returns it for chaining, so the
	 * caller must have moved the cursor onto a row first. A column missing from the projection,
	 * for which getColumnIndex returns -1, leaves that field unchanged, and a null cursor returns
	 * null with nothing touched.
	 */
	public OldPromptModel setPromptModelData(Cursor cursor) {
		if(null == cursor) return null;
		int columnIndex = -1;
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ID);
		if(-1 != columnIndex) {
			// Only id checks isNull, so a NULL ID becomes null rather than a number; the other
			// numeric columns are read without this check.
			id = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TITLE);
		if(-1 != columnIndex) {
			easyNoteTitle = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TIME);
		if(-1 != columnIndex) {
			easyNoteTime = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_MODITY_TIME);
		if(-1 != columnIndex) {
			easyNoteModifyTimer = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_FILE_SIZE);
		if(-1 != columnIndex) {
			easyNoteFileSize = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_TYPE);
		if(-1 != columnIndex) {
			easyNoteType = cursor.getInt(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ACCOUNT_REGISTERID);
		if(-1 != columnIndex) {
			userId = cursor.getString(columnIndex);
		}
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_ACTION);
		if(-1 != columnIndex) {
			actionFlag = cursor.getInt(columnIndex);
		}
		
		// Read with getLong to match the Long field; the schema gives this column a default of 0.
		columnIndex = cursor.getColumnIndex(ReminderDatabaseHelper.EasyNotePromptTbColumns.COLUMN_CLUND_ID);
		if(-1 != columnIndex) {
			cloudId = cursor.getLong(columnIndex);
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
	 * Writes every field, as ReminderModel does.
	 */
	public String getJsonObj() {
		// Each call builds a new Gson; static fields such as serialVersionUID are skipped, and
		// null fields are omitted by default.
		GsonBuilder gb = new GsonBuilder();
		return gb.create().toJson(this);
	}
	/**
	 * Gzip of the JSON that getJsonObj yields.
	 */
	public String getJsonGzipObj(){
		// Serializes afresh on every call, so the compressed text follows the current field
		// values.
		return GzipUtils.compress(this.getJsonObj());
	}

	@Override
	public String toString() {
		// Shows only the task name and both prompt times; a new instance with taskName "Call"
		// prints [name = Call][promptTime = null][promptTimeExt = 1900-1-1 00:00], since
		// StringBuilder writes null as "null".
		StringBuilder sb = new StringBuilder();
		return sb.append("[name = ").append(taskName).append("]")
					.append("[promptTime = ").append(promptTime).append("]")
					.append("[promptTimeExt = ").append(promptTimeExt).append("]")
					.toString();
	}
}
