/*
 * Models a note that also carries a reminder task: note metadata, cloud sync fields, and reminder
 * fields such as prompt time, postponed time and cycle counters. getPromptDbData writes the stored
 * fields as ContentValues, and setPromptModelData reads them back from a Cursor, skipping any
 * column the cursor lacks. Two models are equal exactly when their id values are equal. getJsonObj
 * serializes only the @Expose fields with Gson, and getJsonGzipObj passes that text to
 * ZipUtils.compress. A second constructor builds a reminder model from an EasyNoteModel.
 */
package itop.mobile.xsimplenote.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import itop.mobile.xsimplenote.util.ZipUtils;

import java.io.Serializable;

public class EasyNotePromptModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Row id, used alone by equals and hashCode; getPromptDbData does not write it.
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
	
	public String textNoteContent =null;
	public boolean bSelectFlag = false; //标签应该是否被选中标识
	
	public boolean isTextBmpFlag = false;
	
	@Expose
	public Long cloudId = null; //云端ID
	@Expose
	public String userId = null;  //用户账号的注册ID
	@Expose
	public  int actionFlag = 0;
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
	
	@Expose
	public int resultFlag ; // 结果标记
	
	/**
	 * 是否打开提醒
	 * 
	 */
	@Expose
	public int isOpenPrompt =0;
	
	/**
	 * 记录完成时间
	 */
	@Expose
	public String finishTime ;
	/**
	 * 提醒任务具体内容
	 * 
	 */
	@Expose
	public String taskContent ;
	
	/**
	 * 提醒任务状态
	 * 
	 */
	@Expose
	public String taskState;
	/**
	 * 提醒任务时间
	 * 
	 */
	@Expose
	public String promptTime ;
	/**
	 * 任务名称
	 */
	@Expose
	public String  taskName;
	
	/**
	 * 任务类型
	 */
	@Expose
	public int taskType;
	
	/**
	 * 推迟提醒时间
	 */
	@Expose
	public String promptTimeExt;
	
	/**
	 * 提醒周期计数
	 */
	@Expose
	public int promptCycleCount = 0;
	
	/**
	 * 提醒周期总数
	 */
	@Expose
	public int promptCycleTotal = 0;
	
	/**
	 * 提醒周期类型
	 */
	@Expose
	public String promptCycleType = null;
	
	/**
	 * Gives every new reminder the task state 未完成, task type 1 and a fixed non-null promptTimeExt
	 * string, which setPromptModelData overwrites only when the matching column is present.
	 */
	public EasyNotePromptModel() {
		taskState = "未完成";
		taskType = 1;
		promptTimeExt = "1900-1-1 00:00";
	}
	
	/**
	 * 拷贝构造函数
	 * @param model
	 */
	public EasyNotePromptModel(EasyNoteModel model){
		// This constructor does not call the no-argument one, so taskType stays 0 and
		// promptTimeExt stays null. taskType, promptTimeExt, the three promptCycle fields,
		// resultFlag and textNoteContent are not copied from the source model.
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
	}
	
	@Override
	public int hashCode(){
		// The hash depends only on id, to match equals. For example, id 5 gives 31 * 1 + 5 = 36,
		// and a null id gives 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means a subclass instance is never equal to a plain
		// EasyNotePromptModel, even with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		EasyNotePromptModel other = (EasyNotePromptModel) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * @描述 将提醒数据转换成ContentValues
	 * @return
	 * ContentValues
	 */
	public ContentValues getPromptDbData() {
		// The column names written here, including EASYNOTE_MODITY_TIME and CLUND_ID, must be
		// spelled the same way in setPromptModelData, or the value is stored but never read back.
		ContentValues cv = new ContentValues();
		cv.put("EASYNOTE_TITLE", this.easyNoteTitle);
		cv.put("EASYNOTE_TIME",this.easyNoteTime);
		cv.put("EASYNOTE_TYPE", this.easyNoteType);
		cv.put("EASYNOTE_MODITY_TIME",this.easyNoteModifyTimer);
		cv.put("EASYNOTE_FILE_SIZE", this.easyNoteFileSize);
		cv.put("CLUND_ID", this.cloudId);
		cv.put("EASYNOTE_ACCOUNT_REGISTERID", this.userId);
		cv.put("EASYNOTE_ACTION", this.actionFlag);
		cv.put("PROMPT_FINISH_TIME",this.finishTime);
		cv.put("PROMPT_OPEN",this.isOpenPrompt);
		cv.put("PROMPT_TASK_CONTENT",this.taskContent);
		cv.put("PROMPT_TASK_STATE",this.taskState);
		cv.put("PROMPT_TIME",this.promptTime);
		cv.put("PROMPT_TASK_NAME",this.taskName);
		cv.put("PROMPT_TASK_TYPE", this.taskType);
		cv.put("PROMPT_PUTOFF_TIME", this.promptTimeExt);
		cv.put("PROMPT_CYCLE_TYPE", this.promptCycleType);
		cv.put("PROMPT_CYCLE_COUNT", this.promptCycleCount);
		cv.put("PROMPT_CYCLE_TOTAL", this.promptCycleTotal);
		return cv;
	}
	
	 /**
	 * 解析数据库的内容
	 * @param cursor
	 */
	public EasyNotePromptModel setPromptModelData(Cursor cursor){
		if(cursor == null){
			 return null;
		 }
		
		 // Each column is optional: when getColumnIndex gives -1, the field keeps its current
		 // value, such as a constructor default. The local variable id is reused as a column index
		 // and is unrelated to this.id.
		 int id = cursor.getColumnIndex("ID");
		 if(id != -1){
			 this.id = cursor.getInt(id);
		 }
		 
		 id = cursor.getColumnIndex("EASYNOTE_TITLE");
		 if(id != -1){
			 this.easyNoteTitle = cursor.getString(id);
		 }
		 
		 id = cursor.getColumnIndex("EASYNOTE_TIME");
		 if(id != -1){
			 this.easyNoteTime = cursor.getString(id);
		 }
		 
		 id = cursor.getColumnIndex("EASYNOTE_MODITY_TIME");
		 if(-1 !=id){
			 this.easyNoteModifyTimer= cursor.getString(id);//修改时间
		 }
		 
		 id = cursor.getColumnIndex("EASYNOTE_FILE_SIZE");
		 if(-1 !=id){
			 this.easyNoteFileSize = cursor.getInt(id);
		 }
		 
		 id = cursor.getColumnIndex("EASYNOTE_TYPE");
		 if(id != -1){
			 this.easyNoteType = cursor.getInt(id);
		 }
		 
		 id = cursor.getColumnIndex("EASYNOTE_ACCOUNT_REGISTERID");
		 if(-1 !=id){
			 this.userId = cursor.getString(id);
		 }
		 
		 id = cursor.getColumnIndex("EASYNOTE_ACTION");
		 if(-1 !=id){
			 this.actionFlag = cursor.getInt(id);
		 }
		 
		 id = cursor.getColumnIndex("CLUND_ID");
		 if(-1 !=id){
			 // When the CLUND_ID column is present, cloudId becomes a boxed long read with
			 // getLong.
			 this.cloudId = cursor.getLong(id);
		 }
		 
		 
		 id = cursor.getColumnIndex("PROMPT_FINISH_TIME");
		 if(id != -1){
			 this.finishTime = cursor.getString(id);
		 }
		 id = cursor.getColumnIndex("PROMPT_OPEN");
		 if(id != -1){
			 this.isOpenPrompt = cursor.getInt(id);
		 }  
		 id = cursor.getColumnIndex("PROMPT_TASK_CONTENT");
		 if(id != -1){
			 this.taskContent = cursor.getString(id);
		 }  
		 id = cursor.getColumnIndex("PROMPT_TASK_STATE");
		 if(id != -1){
			 this.taskState = cursor.getString(id);
		 }  
		 id = cursor.getColumnIndex("PROMPT_TIME");
		 if(id != -1){
			 this.promptTime = cursor.getString(id);
		 }  
		 
		 id = cursor.getColumnIndex("PROMPT_TASK_NAME");
		 if(id != -1){
			 this.taskName = cursor.getString(id);
		 }  
		 
		 
		 id = cursor.getColumnIndex("PROMPT_TASK_TYPE");
		 if(-1 != id){
			 this.taskType = cursor.getInt(id);
		 } 
		 
		 id = cursor.getColumnIndex("PROMPT_PUTOFF_TIME");
		 if(-1 != id){
			 this.promptTimeExt = cursor.getString(id);
		 } 
		 
		 id = cursor.getColumnIndex("PROMPT_CYCLE_TYPE");
		 if(-1 != id){
			 this.promptCycleType = cursor.getString(id);
		 } 
		 
		 id = cursor.getColumnIndex("PROMPT_CYCLE_COUNT");
		 if(-1 != id){
			 this.promptCycleCount = cursor.getInt(id);
		 } 
		 
		 id = cursor.getColumnIndex("PROMPT_CYCLE_TOTAL");
		 if(-1 != id){
			 this.promptCycleTotal = cursor.getInt(id);
		 } 
		 
		 
		 return this;
	}
	
	public String getJsonObj() {
		GsonBuilder gb = new GsonBuilder();
		gb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gb.create();
		return gson.toJson(this);
	}
	
	public String getJsonGzipObj() {
		// Compresses the same @Expose-only JSON text that getJsonObj returns.
		return ZipUtils.compress(getJsonObj()); 
	}
		
	
		@Override
		public String toString() {
			// For a model made by the no-argument constructor with nothing else set, this gives
			// [name = null][promptTime = null][promptTimeExt = 1900-1-1 00:00].
			StringBuilder sb = new StringBuilder();
			sb.append("[")
			   .append("name = ")
			   .append(this.taskName)
			   .append("]")
			   .append("[")
			   .append("promptTime = ")
			   .append(promptTime)
			   .append("]")
			   .append("[")
			   .append("promptTimeExt = ")
			   .append(promptTimeExt)
			   .append("]");
			
			return sb.toString();
		}
	}
