/*
 * Holds one note as it moves between the TB_EASY_NOTE table, the UI and cloud sync. getDbData and
 * setModelData map a fixed set of columns to and from SQLite. getJsonObj serializes only the
 * @Expose fields. Identity in equals and hashCode rests on id alone, and the reminder fields are
 * filled only by the constructor that takes an EasyNotePromptModel.
 */
package itop.mobile.xsimplenote.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 便签数据模型，对应表 TB_EASY_NOTE（DatabaseHelper.EasyNoteColumns）。
 * 提醒的字段只在内存中随模型传递（见 EasyNotePromptModel），不写入本表。
 */
public class EasyNoteModel implements Serializable {

	/**
	 * A fixed version number for Java serialization of this Serializable model.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed so that a note not yet stored can have no id. In equals, two null ids count as equal.
	 */
	@Expose
	public Integer id = null;
	@Expose
	public String easyNoteTitle = null;    //便签标题
	@Expose
	public String easyNoteTime = null;    //便签时间
	@Expose
	public int easyNoteType  = 0;        //便签类型
	@Expose
	public String easyNoteModifyTimer = null;//便签修改时间
	@Expose
	public int easyNoteFileSize = 0; //便签内容大小

	public String textNoteContent = null; //文本便签内容
	public boolean bSelectFlag = false; //标签应该是否被选中标识

	public boolean isTextBmpFlag = false;

	/**
	 * Starts at 0 rather than null. getDbData writes it as it is, and setModelData overwrites it
	 * only when the cursor has the column.
	 */
	@Expose
	public Long cloudId = 0L; //云端ID
	@Expose
	public String userId = null;  //用户账号的注册ID
	@Expose
	public int actionFlag = 0;
	/**
	 * 服务器地址
	 */
	public String downloadUrl = null;

	/**
	 * 文件 二进制数据
	 */
	public String fileStreamStr;
	public int nCount;
	public String shareContent;

	/**
	 * 操作结果
	 */
	@Expose
	public Integer success;

	/** 是否打开提醒 */
	public int isOpenPrompt = 0;
	/** 记录完成时间 */
	public String finishTime;
	/** 提醒任务具体内容 */
	public String taskContent;
	/** 提醒任务状态 */
	public String taskState;
	/** 提醒任务时间 */
	public String promptTime;
	/** 任务名称 */
	public String taskName;

	public EasyNoteModel() {
	}

	/**
	 * 拷贝构造函数（由提醒数据得到便签数据）
	 * @param model
	 */
	public EasyNoteModel(EasyNotePromptModel model) {
		// Copies every instance field of the source, including the reminder fields that the table
		// does not hold.
		this.id = model.id;
		this.actionFlag = model.actionFlag;
		this.bSelectFlag = model.bSelectFlag;
		this.cloudId = model.cloudId;
		this.downloadUrl = model.downloadUrl;
		this.easyNoteFileSize = model.easyNoteFileSize;
		this.easyNoteModifyTimer = model.easyNoteModifyTimer;
		this.easyNoteTime = model.easyNoteTime;
		this.easyNoteTitle = model.easyNoteTitle;
		this.easyNoteType = model.easyNoteType;
		this.fileStreamStr = model.fileStreamStr;
		this.finishTime = model.finishTime;
		this.promptTime = model.promptTime;
		this.isOpenPrompt = model.isOpenPrompt;
		this.taskContent = model.taskContent;
		this.taskState = model.taskState;
		this.isTextBmpFlag = model.isTextBmpFlag;
		this.nCount = model.nCount;
		this.shareContent = model.shareContent;
		this.userId = model.userId;
		this.success = model.success;
		this.taskName = model.taskName;
		this.textNoteContent = model.textNoteContent;
	}

	/**
	 * 以 id 判断是否同一条便签
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Computes 31 * 1 + the id's hash, so id 5 gives 36 and a null id gives 31, consistent
		// with equals.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires an exact class match, so a subclass instance with the same id is not equal.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		EasyNoteModel other = (EasyNoteModel) obj;
		// Two notes without ids are equal to each other, so unsaved notes collapse to one entry in
		// a HashSet.
		if (id == null) {
			return other.id == null;
		}
		return id.equals(other.id);
	}

	/**
	 * @描述 将便签数据转换成ContentValues（不含主键ID）
	 * @return ContentValues
	 */
	public ContentValues getDbData() {
		// Writes only nine columns. The id, reminder, download, share and selection fields are
		// left out.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.EasyNoteColumns.EASYNOTE_TITLE_COLUMN, this.easyNoteTitle);
		cv.put(DatabaseHelper.EasyNoteColumns.TEXTNOTE_CONTENT_COLUMN, this.textNoteContent);
		cv.put(DatabaseHelper.EasyNoteColumns.EASYNOTE_TIME_COLUMN, this.easyNoteTime);
		cv.put(DatabaseHelper.EasyNoteColumns.EASYNOTE_TYPE_COLUMN, this.easyNoteType);
		cv.put(DatabaseHelper.EasyNoteColumns.EASYNOTE_MODITY_TIME_COLUMN, this.easyNoteModifyTimer);
		cv.put(DatabaseHelper.EasyNoteColumns.EASYNOTE_FILE_SIZE_COLUMN, this.easyNoteFileSize);
		cv.put(DatabaseHelper.EasyNoteColumns.CLUND_ID_COLUMN, this.cloudId);
		cv.put(DatabaseHelper.EasyNoteColumns.EASYNOTE_ACCOUNT_REGISTERID_COLUMN, this.userId);
		cv.put(DatabaseHelper.EasyNoteColumns.EASYNOTE_ACTION_COLUMN, this.actionFlag);
		return cv;
	}

	/**
	 * 解析数据库的内容，游标中没有的列保持原值
	 * @param cursor
	 */
	public EasyNoteModel setModelData(Cursor cursor) {
		// A null cursor gives null rather than this, so callers that chain the result must check
		// it.
		if (cursor == null) {
			return null;
		}

		// Each column is read only if the cursor's projection includes it, since getColumnIndex
		// returns -1 otherwise, so a partial query leaves the other fields unchanged. Values come
		// from the cursor's current row, which must already be positioned.
		int index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.ID_COLUMN);
		if (index != -1) {
			this.id = cursor.getInt(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.EASYNOTE_TITLE_COLUMN);
		if (index != -1) {
			this.easyNoteTitle = cursor.getString(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.TEXTNOTE_CONTENT_COLUMN);
		if (index != -1) {
			this.textNoteContent = cursor.getString(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.EASYNOTE_TIME_COLUMN);
		if (index != -1) {
			this.easyNoteTime = cursor.getString(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.EASYNOTE_MODITY_TIME_COLUMN);
		if (index != -1) {
			this.easyNoteModifyTimer = cursor.getString(index);//修改时间
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.EASYNOTE_FILE_SIZE_COLUMN);
		if (index != -1) {
			this.easyNoteFileSize = cursor.getInt(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.EASYNOTE_TYPE_COLUMN);
		if (index != -1) {
			this.easyNoteType = cursor.getInt(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.EASYNOTE_ACCOUNT_REGISTERID_COLUMN);
		if (index != -1) {
			this.userId = cursor.getString(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.EASYNOTE_ACTION_COLUMN);
		if (index != -1) {
			this.actionFlag = cursor.getInt(index);
		}

		index = cursor.getColumnIndex(DatabaseHelper.EasyNoteColumns.CLUND_ID_COLUMN);
		if (index != -1) {
			// Read with getLong to match the Long type of cloudId.
			this.cloudId = cursor.getLong(index);
		}

		return this;
	}

	/**
	 * 只含 @Expose 字段的 JSON 串（云端同步用）
	 */
	public String getJsonObj() {
		GsonBuilder gb = new GsonBuilder();
		// Without this setting, Gson would also write every non-transient field, such as
		// textNoteContent and the reminder fields.
		gb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gb.create();
		return gson.toJson(this);
	}
}
