/*
 * Builds the request for a verification code under function code 10, sending the user code and
 * bound email as a JSON body.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest extends BaseRequest {
	/**
	 * 取验证码
	 */
	private static final long serialVersionUID = 547371830552634806L;

	public VerifyCodeRequest() {
		this.functionCode = String.valueOf(10);
		this.userCode = null;
		this.bindEmail = null;
	}

	private static final String userCodeKey7 = "userCode";
	private static final String bindEmailKey = "bindEmail";

	public static final String getVerifyCodeAction = "getVerifyCode";

	public String bindEmail;

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(userCodeKey7, this.userCode);
			json.put(bindEmailKey, this.bindEmail);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

}
