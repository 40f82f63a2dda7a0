/*
 * Stores one recorded user action as a short action code, a time string and an optional extra
 * value in other, and converts it to a database row, back from a Cursor row, to a key=value log
 * line, and to a JSONObject. toLogString and toJson read other the same way for each code: for ba
 * it is split on commas into a share type and an optional note type; for ca, cb and cc it is a
 * note type; for da it is a record time; for bb it is a share type. Every other code exports only
 * the type and the time. fromCursor fills the instance it is called on and returns it, so it is
 * used as new ActionLog().fromCursor(cursor).
 */
package itop.mobile.xsimplenote.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import itop.mobile.xsimplenote.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action Log 是同步Json中 用户行为记录
 * 
 * 
 */
public class ActionLog implements Serializable {

	/**
	 * Action codes stored in the ACTION column and exported under actType; aa to ai carry no extra
	 * value in toLogString or toJson.
	 */
	public static final String ACTION_AA = "aa";
	public static final String ACTION_AB = "ab";
	public static final String ACTION_AC = "ac";
	public static final String ACTION_AD = "ad";
	public static final String ACTION_AE = "ae";
	public static final String ACTION_AF = "af";		
	public static final String ACTION_AG = "ag";		
	public static final String ACTION_AH = "ah";	
	public static final String ACTION_AI = "ai";		
	//other 格式为 "分享类型,笔记类型" 或 "分享类型"
	public static final String ACTION_BA = "ba";	
	//other 为分享类型
	public static final String ACTION_BB = "bb";	
	//other 为笔记类型
	public static final String ACTION_CA = "ca";	
	//other 为笔记类型
	public static final String ACTION_CB = "cb";	
	//other 为笔记类型
	public static final String ACTION_CC = "cc";
	//other 为记录时间
	public static final String ACTION_DA = "da";
	
	private static final long SERIAL_VERSION_UID = 2944093407185535232L;
	/**
	 * Keys shared by the log line and the JSON, so both exports name the same fields the same way.
	 */
	private static final String KEY_ACT_TYPE = "actType";
	private static final String KEY_ACT_TIME = "actTime";	
	private static final String KEY_SHARE_TYPE = "shareType";
	private static final String KEY_NOTE_TYPE = "noteType";
	private static final String KEY_RECORD_TIME = "recordTime";
	/**
	 * id is only read back from the cursor; toContentValues does not write it.
	 */
	public Integer id = null;
	public String action = null;
	public String time = null;
	public String other = null;

	/**
	 * 转化为ContentValues
	 * 
	 * @return
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("ACTION", this.action);
		cv.put("TIME", this.time);
		// getOther returns other unchanged, so the OTHER column holds the raw comma-joined value,
		// not the split form used by the exports.
		cv.put("OTHER", this.getOther());
		return cv;
	}

	/**
	 * 处理other得后续项
	 * 
	 * @return
	 */
	private String getOther() {
		return this.other;
	}

	/**
	 * 由Cursor构造
	 * 
	 * @param cursor
	 */
	public ActionLog fromCursor(Cursor cursor) {
		// A null cursor gives null rather than this, so callers chaining on the result must check
		// it.
		if (cursor == null) {
			return null;
		}
		// The cursor must already sit on a row that has all four columns; unlike
		// EasyNotePromptModel, nothing here checks for a -1 column index.
		this.id = cursor.getInt(cursor
				.getColumnIndex("ID"));
		this.action = cursor.getString(cursor
				.getColumnIndex("ACTION"));
		this.time = cursor.getString(cursor
				.getColumnIndex("TIME"));
		this.other = cursor.getString(cursor
				.getColumnIndex("OTHER"));

		return this;
	}

	/**
	 * 导出为格式化后的LOG文件
	 * 
	 * @return
	 */
	public String toLogString() {
		String ret = "";
		ret += KEY_ACT_TYPE + "=" + this.action + ",";
		ret += KEY_ACT_TIME + "=" + this.time + ",";
		// For ba, other "2,1" adds shareType=2,noteType=1, and "2" adds shareType=2. A value with
		// three or more parts, such as "2,1,3", adds nothing.
		if (TextUtils.equals(this.action, ACTION_BA)) {
			if (TextUtils.isEmpty(this.other) == false) {
				String data[] = this.other.split(",");
				if (data != null) {
					if (data.length == 2) {
						ret += KEY_SHARE_TYPE + "=" + data[0] + ",";
						ret += KEY_NOTE_TYPE + "=" + data[1] + ",";
					} else if (data.length == 1) {
						ret += KEY_SHARE_TYPE + "=" + data[0] + ",";
					}
				}
			}
		} else if (TextUtils.equals(this.action, ACTION_CB)
				|| TextUtils.equals(this.action, ACTION_CA)
				|| TextUtils.equals(this.action, ACTION_CC)) {// 带有CB/CA/CC的种类字段
			if (TextUtils.isEmpty(this.other) == false) {
				ret += KEY_NOTE_TYPE + "=" + this.other + ",";
			}
		} else if (TextUtils.equals(this.action, ACTION_DA)) {
			if (TextUtils.isEmpty(this.other) == false) {
				ret += KEY_RECORD_TIME + "=" + this.other + ",";
			}
		} else if (TextUtils.equals(this.action, ACTION_BB)) {
			if (TextUtils.isEmpty(this.other) == false) {
				ret += KEY_SHARE_TYPE + "=" + this.other + ",";
			}
		}

		// Drops the one trailing comma left by the last pair. For example, action da, time t and
		// other x give actType=da,actTime=t,recordTime=x.
		if (StringUtils.isEmpty((CharSequence) ret) == false) {
			if (ret.endsWith(",")) {
				ret = ret.substring(0, ret.length() - 1);
			}
		} else {
			ret = null;
		}
		return ret;
	}

	/**
	 * 导出为Json
	 * 
	 * @return
	 */
	public JSONObject toJson() {
		JSONObject jsobj = new JSONObject();
		// The key rules match toLogString. For example, action cb with other 3 gives
		// {"actType":"cb","actTime":time,"noteType":"3"}.
		try {
			jsobj.put(KEY_ACT_TYPE, this.action);
			jsobj.put(KEY_ACT_TIME, this.time);
			if (TextUtils.equals(this.action, ACTION_BA)) {
				if (TextUtils.isEmpty(this.other) == false) {
					String data[] = this.other.split(",");
					if (data != null) {
						if (data.length == 2) {
							jsobj.put(KEY_SHARE_TYPE, data[0]);
							jsobj.put(KEY_NOTE_TYPE, data[1]);
						} else if (data.length == 1) {
							jsobj.put(KEY_SHARE_TYPE, data[0]);
						}
					}
				}
			} else if (TextUtils.equals(this.action, ACTION_CB)
					|| TextUtils.equals(this.action, ACTION_CA)
					|| TextUtils.equals(this.action, ACTION_CC)) {
				if (TextUtils.isEmpty(this.other) == false) {
					jsobj.put(KEY_NOTE_TYPE, this.other);
				}
			} else if (TextUtils.equals(this.action, ACTION_DA)) {
				if (TextUtils.isEmpty(this.other) == false) {
					jsobj.put(KEY_RECORD_TIME, this.other);
				}
			} else if (TextUtils.equals(this.action, ACTION_BB)) {
				if (TextUtils.isEmpty(this.other) == false) {
					jsobj.put(KEY_SHARE_TYPE, this.other);
				}
			}
		} catch (JSONException e) {
			// On a JSONException the whole object is dropped, so callers get null rather than a
			// partly filled object.
			e.printStackTrace();
			jsobj = null;
		}
		return jsobj;
	}
}
