/*
 * Sends profile updates with function code 12. UserInfoRequest's constructor runs first, then the
 * function code is set. toJson writes the user code, password and each profile field under flat
 * keys.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRegistRequest extends UserInfoRequest {
	private static final long serialVersionUID12 = -3755688618265875719L;

	public static final String updateRegistKey = "updateRegist";

	public UpdateRegistRequest() {
		super();

		this.functionCode = String.valueOf(12);
	}

	@Override
	public JSONObject toJson() {
		// The key names are the same ones UserInfoResponse.parseFrom reads, so a changed key must
		// change in both places. Null fields are left out by put.
		JSONObject obj = new JSONObject();
		try {
			obj.put(BaseRequest.userCodeKey, userCode);
			obj.put("userPwd", userPwd);
			obj.put("realName", realName);
			obj.put("userMobile", userMobile);
			obj.put("userBirthday", userBirthday);
			obj.put("userAddress", userAddress);
			obj.put("userSex", userSex);
			obj.put("bindEmail", bindEmail);
			// The QQ number reuses LoginRequest's key constant.
			obj.put(LoginRequest.qqNumberKey, qqNumber);
			obj.put("nickName", nickName);
			obj.put("bloodType", bloodType);
			obj.put("graduateFrom", graduateFrom);
			obj.put("constellation", constellation);
			obj.put("zodiac", zodiac);
			obj.put("memo", memo);
			obj.put("home", home);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}
}
