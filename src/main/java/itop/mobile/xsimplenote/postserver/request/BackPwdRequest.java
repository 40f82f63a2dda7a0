/*
 * Builds the request that asks the server to send back a lost password under function code 11,
 * carrying the user code and bound email as a JSON body.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

public class BackPwdRequest extends BaseRequest {
	/** 取回密码 */
	private static final long serialVersionUID = -4688692475295587748L;

	public BackPwdRequest() {
		// Function code 11 identifies this request type; every payload field starts null, so
		// callers must fill them before calling toJson.
		this.functionCode = String.valueOf(11);
		this.userCode = null;
		this.bindEmail = null;
		this.verifyCode = null;
	}

	private static final String userCodeKey6 = "userCode";
	private static final String bindEmailKey = "bindEmail";
	private static final String verifyCodeKey = "verifyCode";

	public static final String getBackPwdAction = "getBackPwd";

	public String verifyCode;

	public static final String qNumberExistsAction = "QNumberExists";

	public String bindEmail;

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(userCodeKey6, this.userCode);
			json.put(bindEmailKey, this.bindEmail);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

}
