/*
 * Common base of the client's server requests. Field initializers take the default-locale language
 * and the device user id, and the constructor then adds the stored account name, the registration
 * id and the channel code. Subclasses set functionCode and their own fields and override toJson
 * for their function's object. buildRequestJson wraps toBaseJson's common fields and the function
 * code in a "head" object. Every builder returns null on a JSONException.
 */
package itop.mobile.xsimplenote.postserver.request;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest implements Serializable {

	private static final long serialVersionUID1 = 1L;

	public static final String softwareKey = "software";
	public static final String functionKey = "function";
	public static final String userIdKey = "userId";
	public static final String versionKey = "version";
	public static final String curVersionKey = "curVersion";
	public static final String userCodeKey = "userCode";
	public static final String registIdKey = "registId";
	public static final String curChannelCodeKey = "curChannelCode";
	public static final String languageCodeKey = "languageCode";
	public static final String pkgNameKey = "pkgName";
	public static final String xPixelKey = "xPixel";
	public static final String yPixelKey = "yPixel";
	public static final String imsiKey = "imsi";
	public static final String osVersionKey = "osVersion";

	public String softwareDefault = "software=;";
	/**
	 * Seed for the semicolon-separated parameter string that LoginRequest.toParamString appends
	 * its fields to.
	 */
	public String softwareParams = "software=1;";
	/**
	 * Sent under the "software" key as the string "1".
	 */
	public String software = "1";
	public String functionCode;
	/**
	 * Read once when the request is created, giving a language code such as "en".
	 */
	public String language = Locale.getDefault().getLanguage();
	/**
	 * Runs before the constructor body, so the application instance must exist before any request
	 * is built.
	 */
	public String userId = DeviceUtils.getUserId(ValritorApplication
			.getInstance().getApplicationContext());
	public String curVersion;// 版本(当前版本号)versionCode
	public String userCode;// 用户名
	public String registId;
	public String curChannelCode;
	public String pkgName;// 当前包名
	public String imsi;
	public String osVersion;// 系统版本号，未设置时不发送

	public String extra;

	public BaseRequest() {
		// If no account info is loaded, userCode and registId stay null. Subclasses that set
		// userCode to null after super() discard this value.
		AccountInfo info = new AccountInfo()
				.loadFromPrefs(ValritorApplication.getInstance()
						.getApplicationContext());
		if (info != null) {
			this.userCode = info.accountName;
			this.registId = info.registId;
		}
		this.curChannelCode = AppUtils.getChannelCode();
	}

	/**
	 * Android's JSONObject.put removes the key when the value is null, so unset fields are left
	 * out rather than sent as null. pkgName, extra and functionCode are not written here.
	 */
	public JSONObject toBaseJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(BaseRequest.softwareKey, software);
			obj.put(BaseRequest.userIdKey, userId);
			obj.put(BaseRequest.userCodeKey, userCode);
			obj.put(BaseRequest.imsiKey, imsi);
			obj.put(BaseRequest.osVersionKey, osVersion);
			obj.put(BaseRequest.curVersionKey, curVersion);
			obj.put(BaseRequest.curChannelCodeKey, curChannelCode);
			obj.put(BaseRequest.registIdKey, registId);
			obj.put(BaseRequest.languageCodeKey, language);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	/**
	 * The request's own fields; a subclass serializes its function's fields here, the base request
	 * has only the common ones.
	 */
	public JSONObject toJson() {
		return toBaseJson();
	}

	/**
	 * Starts the body sent to the unified API: {"head": common fields plus the function code}. The
	 * caller then adds "createUserId" and the function's own object. Returns null if the head
	 * cannot be built.
	 */
	public JSONObject buildRequestJson() {
		// Uses toBaseJson rather than toJson, so subclass fields never appear in the head.
		JSONObject head = toBaseJson();
		if (head == null) {
			return null;
		}
		JSONObject obj = new JSONObject();
		try {
			// With functionCode "8", this gives {"head": {..., "function": "8"}}.
			head.put(BaseRequest.functionKey, functionCode);
			obj.put("head", head);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
