/*
 * Carries a user code, the current password and a new password, and serializes only these three
 * under "userCode", "userPwd" and "newPwd", with function code 9. The caller must set userCode,
 * because the constructor clears it.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: ChangePwdRequest <br/>
 * Function: 修改密码请求(功能ID：9). <br/>
 */
public class ChangePwdRequest extends BaseRequest {
	private static final long serialVersionUID11 = 5651781979298285235L;

	public static final String chgPwdKey = "chgPwd";

	private static final String userCodeKey4 = "userCode";
	private static final String userPwdKey = "userPwd";
	private static final String newPwdKey = "newPwd";

	public String userPwd;
	public String newPwd;

	public ChangePwdRequest() {
		super();

		this.functionCode = String.valueOf(9);

		// Discards the account name that the BaseRequest constructor loaded from preferences.
		this.userCode = null;
		this.userPwd = null;
		this.newPwd = null;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(userCodeKey4, userCode);
			obj.put(userPwdKey, userPwd);
			obj.put(newPwdKey, newPwd);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any put failure makes the whole result null.
			obj = null;
		}
		return obj;
	}
}
