/*
 * Shared string constants for the cloud note protocol. They cover the names of each request type,
 * the keys of fields in responses, and the start and end markers around each block of notebooks,
 * labels, note-label relations and notes.
 */
package valritor.note.async;

/**
 * Marker constants come in START_ and END_ pairs whose values are the lowercase names; the book
 * pair is split, with START_BOOK_INFO declared last.
 */
public interface CloudKeys {
	//笔记本信息
	public static final String END_BOOK_INFO="end_book_info";
	//标签信息
	public static final String START_LABEL_INFO="start_label_info";
	public static final String END_LABEL_INFO="end_label_info";
	//笔记及标签关系
	public static final String START_NOTE_LABEL_RELA="start_note_label_rela";
	public static final String END_NOTE_LABEL_RELA="end_note_label_rela";
    //笔记
    public static final String START_NOTE_INFO = "start_note_info";
    public static final String END_NOTE_INFO = "end_note_info";
	
	/* 请求参数 */
	public static final String CLOUD = "cloud";// 键值
	public static final String CLOUD_DOWNLOAD = "cloudDownload";// 描述：云笔记下载
	public static final String CLOUD_UPLOAD = "cloudUpload";// 描述：云笔记上传
	public static final String CLOUD_INFO = "cloudInfo";// 描述：云笔记查询
	public static final String CLOUD_DEL = "cloudDel";// 描述：云笔记删除
	public static final String CLOUD_IMPORT = "cloudImport";// 描述：云笔记导入
	public static final String CLOUD_SUC = "cloudSuc";// 描述：完成时调用
	public static final String CLOUD_DILAT = "cloudDilat";// 描述：检测空间调用
	public static final String CLOUD_LABEL = "cloudLabel";// 云笔记标签/笔记/笔记和标签之间关系信息
	public static final String CLOUD_MOOD = "cloudMood";// 心情标签信息

	/* 返回参数 */
	public static final String HEAD = "head";
	public static final String NOTE_INFO = "noteInfo";
	public static final String RESOURCE_LIST = "resourceList";// 资源数组
	public static final String NOTE_ID_LIST = "noteIdList";// 云笔记ID数组

	/* 返回的参数 */
	public static final String ITEM = "item";
	/**
	 * Same text as CloudHead's easyNoteType field, so it matches the key Gson writes for that
	 * field.
	 */
	public static final String EASY_NOTE_TYPE = "easyNoteType";
	public static final String CLOUD_ID_LIST="cloudIdList";//云笔记ID列表
    public static final String CLOUD_NOTE_RESULT = "cloud_note_result";// 添加笔记返回结果
	public static final String BOOK_LIST="bookList";//笔记本信息
	public static final String LABEL_LIST="labelList";//标签信息
	public static final String NOTE_LABEL_RELA_LIST="noteLabelRelaList";//笔记及标签关系
	public static final String MOOD_LIST="moodList";//心情标签
	public static final String CLOUD_BOOK_LABEL="cloudBookLabel";
	/**
	 * Completion keys for labels and moods; each is CLOUD_LABEL or CLOUD_MOOD with the same Suc
	 * suffix as CLOUD_SUC.
	 */
	public static final String CLOUD_LABEL_SUC="cloudLabelSuc";//标签完成

	public static final String CLOUD_MOOD_SUC="cloudMoodSuc";//心情标签完成
	public static final String START_BOOK_INFO = "start_book_info";
}
