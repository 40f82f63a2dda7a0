/*
 * Reports local note statistics with function code 2: the counts of recordings, text notes,
 * sketches and scrawls, two display flags, the default new-note mode and the editing color. The
 * constructor resets each value to a default and takes the device tag from DeviceInfoUtil, and the
 * caller fills in the real values before toJson writes them under flat keys.
 */
package itop.mobile.xsimplenote.postserver.request;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: LocalStaticRequest <br/>
 * Function: 客户端统计请求(功能ID=2). <br/>
 */
public class LocalStaticRequest extends BaseRequest {
	private static final long serialVersionUID8 = 4477253676518777484L;

	public static final String localStaticKey = "localStatic";

	private final String recordCountKey = "recordCount";
	private final String textCountKey = "textCount";
	private final String sketchCountKey = "sketchCount";
	private final String scrawlCountKey = "scrawlCount";
	private final String overturnFlagKey = "overturnFlag";
	private final String fileModeFlagKey = "fileModeFlag";
	private final String defaultNoteModeKey = "defaultNoteMode";
	private final String textNoteColorKey = "textNoteColor";

	public String deviceTag;
	/** 录音数量 */
	public int recordCount;
	/** 文本数量 */
	public int textCount;
	/** 手绘数量 */
	public int sketchCount;
	/** 涂鸦数量 */
	public int scrawlCount;
	/** 是否开启按键正反面显示 */
	public boolean overturnFlag;
	/** 是否开启以文件模式显示 */
	public boolean fileModeFlag;

	/** 默认的新建笔记模式 */
	public String defaultNoteMode;
	public String textNoteColor;// 编辑笔记时的颜色
	public String extraNote;

	public LocalStaticRequest() {
		super();

		this.functionCode = String.valueOf(2);

		this.userId = null;
		// Filled from DeviceInfoUtil when the request is created, not by the caller.
		this.deviceTag = DeviceInfoUtil.getDeviceTag();
		this.recordCount = 0;
		this.textCount = 0;
		this.sketchCount = 0;
		this.scrawlCount = 0;
		this.overturnFlag = false;
		// Defaults differ: an untouched request reports fileModeFlag 1 and overturnFlag 0.
		this.fileModeFlag = true;
		this.curChannelCode = null;
		this.defaultNoteMode = null;
		this.textNoteColor = null;
		this.extraNote = null;
		this.curVersion = null;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// The int counts are always written, because they cannot be null, and each defaults to
			// 0.
			obj.put(recordCountKey, recordCount);
			obj.put(textCountKey, textCount);
			obj.put(scrawlCountKey, scrawlCount);
			obj.put(sketchCountKey, sketchCount);
			// Booleans are sent as numbers: true becomes 1 and false becomes 0.
			obj.put(overturnFlagKey, overturnFlag ? 1 : 0);
			obj.put(fileModeFlagKey, fileModeFlag ? 1 : 0);
			// A null mode or color drops its key, because put removes the mapping for a null
			// value.
			obj.put(defaultNoteModeKey, defaultNoteMode);
			obj.put(textNoteColorKey, textNoteColor);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
