/*
 * Holds cloud storage figures and fills them from a JSON response, keeping the current value for
 * any key that is absent. parseJson builds a JSONObject and hands it to parseJsonObject. Both
 * return this so calls can be chained, and each returns null only for empty or null input.
 */
package valritor.note.async;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSpaceInfo {

    protected static final String KEY_USED_SPACE_SIZE = "usedSpaceSize";
    protected static final String KEY_CLOUD_FILE_COUNT = "cloudFileCount";
    protected static final String KEY_TOTAL_SPACE_SIZE = "totalSpaceSize";
    protected static final String KEY_SHARE_CLOUD_COUNT = "shareCloudCount";
    protected static final String KEY_CUR_FILE_COUNT = "curFileCount";

	public long totalSpaceSize;// 总的云存储空间；
	public long usedSpaceSize = 0;// 已使用空间大小；
	public int shareCloudCount;// 分享空间个数；
	public int curFileCount; // 当前文件总个数；
	public int cloudFileCount = 0;
	public int spareCount;

	public CloudSpaceInfo() {
		// Starts at 50 * 1024 * 1024 = 52,428,800 and is replaced only when the response carries
		// usedSpaceSize.
		this.usedSpaceSize = 50 * 1024 * 1024;
		this.shareCloudCount = 0;
		this.curFileCount = 0;
	}

	/**
	 * 解析json串,输入为空时返回null，否则返回当前对象
	 */
	public CloudSpaceInfo parseJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			parseJsonObject(object);
		} catch (JSONException e) {
			// A malformed string is logged, and the object is returned with its fields unchanged.
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * 解析json对象,输入为空时返回null，否则返回当前对象
	 */
	public CloudSpaceInfo parseJsonObject(JSONObject object) {
		if (null == object) {
			return null;
		}
		// Keys are read in order, so a value of the wrong type stops the reads after it while the
		// fields read before it keep their new values.
		try {
			if (object.has(KEY_USED_SPACE_SIZE)) {
				this.usedSpaceSize = object.getLong(KEY_USED_SPACE_SIZE);
			}
			if (object.has(KEY_TOTAL_SPACE_SIZE)) {
				this.totalSpaceSize = object.getLong(KEY_TOTAL_SPACE_SIZE);
			}
			if (object.has(KEY_CLOUD_FILE_COUNT)) {
				this.cloudFileCount = object.getInt(KEY_CLOUD_FILE_COUNT);
			}
			if (object.has(KEY_SHARE_CLOUD_COUNT)) {
				this.shareCloudCount = object.getInt(KEY_SHARE_CLOUD_COUNT);
			}
			if (object.has(KEY_CUR_FILE_COUNT)) {
				this.curFileCount = object.getInt(KEY_CUR_FILE_COUNT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
