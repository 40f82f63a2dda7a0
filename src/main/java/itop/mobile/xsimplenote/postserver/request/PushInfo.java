/*
 * Describes a server push message. toJson builds the lookup query {"software": 1, "pushInfo":
 * {"pushInfoId": id}}. parseJson fills this same instance from a reply string: type, title, icon,
 * version, URLs, tips, a close flag and a comma-separated thumbnail list. Fields missing from the
 * reply keep their current values, which are the constructor's defaults on a new object. Unlike
 * the request classes, it carries no common head fields.
 */
package itop.mobile.xsimplenote.postserver.request;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: PushInfoRequest <br/>
 * Function: 推送信息. <br/>
 */
public class PushInfo implements Serializable {
	private static final long serialVersionUID14 = 6635750138288819163L;
	public static final String pushInfoKey = "pushInfo";
	public static final String softwareKey = "software";
	public static final String pushInfoIdKey = "pushInfoId";
	public static final String paramKey = "param";

	/**
	 * Known message types. The default type of -1 means that no type was parsed.
	 */
	public static final int typeFirst = 1;
	public static final int typeSecond = 2;
	public static final int typeThird = 3;

	private final String titleKey = "title";
	private final String typeKey = "type";
	private final String iconUrlKey = "iconUrl";
	private final String versionKey = "version";
	private final String tipsKey = "tips";
	private final String pushUrlKey = "pushUrl";
	private final String thumbsUrlKey = "thumbsUrl";
	private final String closeFlagKey = "closeFlag";

	public String pushInfoId;
	public boolean enabled = true;// 信息显示开关(0：关闭，1：开启)
	public int type = -1;// 信息类型
	public String title = null;// 信息标题
	public String iconUrl = null;// 信息图标
	public String version = null;// 版本号
	public String pushUrl = null;// 跳转下载地址
	public String tips = null;// 提示说明
	public String[] thumbsUrls = null;// 缩略图地址(多个用","隔开)

	public PushInfo() {
		enabled = true;
		type = -1;
		title = null;
		iconUrl = null;
		version = null;
		pushUrl = null;
		tips = null;
		thumbsUrls = null;
		enabled = true;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// Software is sent here as the number 1, whereas BaseRequest sends the string "1".
			obj.put(BaseRequest.softwareKey, 1);
			JSONObject param = new JSONObject();
			// A null pushInfoId drops its key and leaves {"pushInfo": {}}.
			param.put(pushInfoIdKey, pushInfoId);
			obj.put(pushInfoKey, param);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	public PushInfo parseJson(String json) {
		PushInfo info = null;
		// A null or empty input returns null and leaves this object unchanged.
		if (TextUtils.isEmpty(json)) {
			return info;
		}
		try {
			// This is assigned before parsing, so a JSONException midway returns this with the
			// fields read so far and the rest unchanged.
			info = this;
			JSONObject obj = new JSONObject(json);
			if (obj.has(typeKey)) {
				info.type = obj.getInt(typeKey);
			}
			if (obj.has(titleKey)) {
				info.title = obj.getString(titleKey);
			}
			if (obj.has(iconUrlKey)) {
				info.iconUrl = obj.getString(iconUrlKey);
			}
			if (obj.has(versionKey)) {
				info.version = obj.getString(versionKey);
			}
			if (obj.has(pushUrlKey)) {
				info.pushUrl = obj.getString(pushUrlKey);
			}
			if (obj.has(tipsKey)) {
				info.tips = obj.getString(tipsKey);
			}
			if (obj.has(closeFlagKey)) {
				int closeFlag = obj.getInt(closeFlagKey);
				// Only 1 turns display on. Any other value, such as 0 or 2, turns it off, and a
				// missing flag keeps the current setting.
				if (closeFlag == 1) {
					info.enabled = true;
				} else {
					info.enabled = false;
				}
			}
			if (obj.has(thumbsUrlKey)) {
				String thumsUrls = obj.getString(thumbsUrlKey);
				// An empty string keeps the previous thumbnail array.
				if (!TextUtils.isEmpty(thumsUrls)) {
					// "a,b" gives two URLs. String.split drops trailing empty parts, so "a,b,"
					// also gives two.
					info.thumbsUrls = thumsUrls.split(",");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
