/*
 * A note record. Fields marked @Expose are the ones Gson includes when it is set to honour that
 * annotation. The unmarked fields (selected, checked, extra, position, remark, note, tempPath) are
 * left out of that JSON.
 */
package itop.mobile.xsimplenote.database;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NoteItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	/** 选中标志,很多地方需要使用 */
	public boolean selected;
	public boolean checked;
	
	/** 版本 加密标志位 */
	@Expose 
	public int status;
	
	/** 加密密钥 */
	public String extra;
	
	/** 备份记录ID */ 
	public int position;
	
	/**
	 * Unlike updateTime, which is a Long, this timestamp is held as text.
	 */
	@Expose 
	public String createTime;
	
	@Expose 
	public Long updateTime;
	
	/** 笔记颜色 */
	@Expose 
	public int color;
	
	/** 笔记类型 */
	@Expose 
	public int category;
	
	/**
	 * A boxed type, so it can be null before a database id is assigned.
	 */
	@Expose 
	public Integer id;
	
	@Expose 
	public String title;
	
	@Expose 
	public String tag;
	
	public String remark;
	
	@Expose 
	public String content;
	
	public String note;
	
	@Expose 
	public Integer actionCode;
	
	/** 添加附件信息 */
	@Expose 
	public String attachment;
	
	public String tempPath;
	
	/** 更新的笔记信息的对应的原笔记的ID,仅在云端使用,和 id 反着用 */
	@Expose 
	public int noteId;
}
