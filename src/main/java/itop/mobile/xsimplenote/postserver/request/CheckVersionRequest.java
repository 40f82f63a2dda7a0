/*
 * Drives a version-upgrade check under function code 6, and one object serves both directions.
 * Callers set pkgName, xPixel and yPixel, and toJson sends them as the request body. Afterwards
 * parseFromParams copies the server's name/value reply into the version code, version name,
 * download URL and update tip fields, which are then read back from the same instance.
 */
package itop.mobile.xsimplenote.postserver.request;

import android.text.TextUtils;

import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 升级相关
 */
public class CheckVersionRequest extends BaseRequest {
	/**
	 * 检测版本升级的请求参数
	 */
	private static final long serialVersionUID = 3969856639054825244L;

	/**
	 * Every field starts null, so any reply field the server leaves out is still null after
	 * parseFromParams.
	 */
	public CheckVersionRequest() {
		this.functionCode = String.valueOf(6);
		this.pkgName = null;
		this.userId = null;
		this.curVersion = null;
		this.appList = null;
		this.imsi = null;
		this.xPixel = null;
		this.yPixel = null;
		this.versionCode = null;
		this.versionName = null;
		this.downloadUrl = null;
		this.updateTip = null;
	}

	/**
	 * Replaces fileCounts with a new empty map on each call, then lists the files in the temp
	 * directory under the app root path.
	 */
	private void scanTempFiles() {
		fileCounts = new HashMap<String, Integer>();

		String rootDir = FileStorage.getAppRootPath();
		rootDir += "temp/";
		File root = new File(rootDir);
		File[] files = root.listFiles();
		for (int i = 0; i < files.length; i++) {
		}
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("pkgName", this.pkgName);
			json.put("xPixel", this.xPixel);
			json.put("yPixel", this.yPixel);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public static final String checkVersionAction = "checkVersion";

	private final String versionCodeKey = "versionCode";

	public String versionCode;

	private final String versionNameKey = "versionName";

	public String versionName;

	private final String channelCodeKey = "channelCode";

	public HashMap<String, Integer> fileCounts;

	public HashMap<String, String> paramMap;

	public String xPixel;

	public String yPixel;

	private final String downloadUrlKey = "downloadUrl";

	public String downloadUrl;

	private final String updateTipKey = "updateTip";

	public String updateTip;

	private final String appListKey = "appList";

	public String appList;

	/**
	 * Returns null for a null or empty list, so callers can tell that no reply came. Otherwise it
	 * fills matching fields in place and returns this. Null pairs and unknown names are skipped,
	 * and a repeated name keeps its last value: pairs versionCode "3" then versionCode "4" leave
	 * versionCode "4".
	 */
	public CheckVersionRequest parseFromParams(List<NameValuePair> values) {
		if (null == values || values.isEmpty()) {
			return null;
		}
		for (NameValuePair param : values) {
			if (null != param) {
				if (TextUtils.equals(param.getName(), versionCodeKey)) {
					this.versionCode = param.getValue();
				} else if (TextUtils.equals(param.getName(), versionNameKey)) {
					this.versionName = param.getValue();
				} else if (TextUtils.equals(param.getName(), downloadUrlKey)) {
					this.downloadUrl = param.getValue();
				} else if (TextUtils.equals(param.getName(), updateTipKey)) {
					this.updateTip = param.getValue();
				}
			}
		}
		return this;
	}
}
