/*
 * Builds the login request with function code 8 in two forms. toJson sends the user code, password
 * and QQ number as plain fields. toParamString appends "function", an MD5 of the user code and an
 * MD5 of the password to the inherited softwareParams, as semicolon-separated key=value pairs.
 */
package itop.mobile.xsimplenote.postserver.request;

import android.text.TextUtils;

import itop.mobile.xsimplenote.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: LoginRequest <br/>
 * Function: 登录请求(功能ID：8). <br/>
 */
public class LoginRequest extends BaseRequest {
	private static final long serialVersionUID9 = 6255539019677228059L;

	public static final String loginKey = "login";
	public static final String qqNumberKey = "qqNumber";

	private static final String userCodeKey3 = "userCode";
	private static final String userPwdKey = "userPwd";

	public String userPwd;
	public String qqNumber;

	public LoginRequest() {
		super();

		this.functionCode = String.valueOf(8);
		this.userCode = null;
		this.userPwd = null;
		this.qqNumber = null;
	}

	// Appends the login fields to softwareParams and returns it without a trailing ';'
	public String toParamString() {
		// With code "8" and both fields set, the result is
		// "software=1;function=8;userCode=<md5>;userPwd=<md5>".
		this.softwareParams += "function=" + this.functionCode + ";";
		// An empty or null user code or password leaves its segment out.
		if (!TextUtils.isEmpty(userCode)) {
			this.softwareParams += "userCode=" + StringUtils.md5(this.userCode) + ";";
		}
		if (!TextUtils.isEmpty(userPwd)) {
			this.softwareParams += "userPwd=" + StringUtils.md5(this.userPwd);
		}
		if (!TextUtils.isEmpty(softwareParams)) {
			// The trailing ';' remains only when the password is empty. For example
			// "software=1;function=8;userCode=<md5>;" becomes
			// "software=1;function=8;userCode=<md5>".
			if (softwareParams.endsWith(";")) {
				return softwareParams.substring(0,
						softwareParams.length() - 1);
			}
			return softwareParams;
		}
		return null;
	}

	/**
	 * A null qqNumber drops its key, so a login without a QQ number sends only the code and
	 * password.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(userCodeKey3, userCode);
			obj.put(userPwdKey, userPwd);
			obj.put(qqNumberKey, qqNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
