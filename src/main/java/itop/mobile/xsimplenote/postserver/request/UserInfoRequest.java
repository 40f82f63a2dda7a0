/*
 * Carries a user's profile edits to the server under function code 7. toJson writes the account
 * code, password, contact details, sex, birthday, address, QQ number and nickname. toRegistIdJson
 * sends only the inherited registId. The public key constants name each JSON field and the public
 * fields hold the values, so callers fill the fields and then call one of the two serializers.
 */
package itop.mobile.xsimplenote.postserver.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {
	/**
	 * 用户基本信息相关修改
	 */
	private static final long serialVersionUID = -3755688618265875719L;

	/**
	 * Sex defaults to 1 and the other fields start null, so a request left unfilled still sends
	 * userSex 1 while its null keys are dropped.
	 */
	public UserInfoRequest() {
		this.functionCode = String.valueOf(7);
		this.userId = null;
		this.userCode = null;
		this.userPwd = null;
		this.bindEmail = null;
		this.realName = null;
		this.userMobile = null;
		this.userSex = 1;// 1男2女
		this.userBirthday = null;
		this.userAddress = null;
		this.qqNumber = null;
	}

	public static final String userCodeKey5 = "userCode";
	public static final String userPwdKey   = "userPwd";

	public String userPwd;

	public static final String bindEmailKey = "bindEmail";
	public String bindEmail;
	public static final String realNameKey = "realName";
	/** 真实姓名 **/
	public String realName;

	public static final String userMobileKey = "userMobile";
	/** 用户手机号 **/
	public String userMobile;

	public static final String userSexKey = "userSex";
	/** 用户性别 **/
	public int userSex;

	public static final String userBirthdayKey = "userBirthday";
	/** 用户生日 **/
	public String userBirthday;

	public static final String userAddressKey = "userAddress";
	/** 用户地址 **/
	public String userAddress;

	public static final String qqNumberKey = "qqNumber";
	/** QQnumbers **/
	public String qqNumber;

	/**
	 * Of these, toJson writes the nickname; the blood type, school, constellation, zodiac, memo
	 * and home fields are sent by UpdateRegistRequest.
	 */
	public static final String nickNameKey = "nickName";

	public String nickName;

	public static final String bloodTypeKey = "bloodType";

	/** bloodType **/
	public String bloodType;

	public static final String graduateFromKey = "graduateFrom";

	/** 毕业院校 **/
	public String graduateFrom;

	public static final String constellationKey = "constellation";

	/** 星座 **/
	public String constellation;

	public static final String zodiacKey = "zodiac";

	/** 属相 **/
	public String zodiac;

	public static final String memoKey = "memo";

	/** 备注 **/
	public String memo;

	public static final String homeKey = "home";

	/** 家乡 **/
	public String home;

	public static final String registKey = "regist";

	public static final String getRegistInfoKey = "getRegistInfo";

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(userCodeKey5, this.userCode);
			json.put(userPwdKey, this.userPwd);
			json.put(realNameKey, this.realName);
			json.put(userMobileKey, this.userMobile);
			json.put(userBirthdayKey, this.userBirthday);
			json.put(userAddressKey, this.userAddress);
			json.put(userSexKey, this.userSex);
			json.put(bindEmailKey, this.bindEmail);
			json.put(qqNumberKey, this.qqNumber);
			json.put(nickNameKey, this.nickName);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * registId is inherited and this constructor does not set it. If it is still null, the
	 * returned object is empty, because a null value removes the key.
	 */
	public JSONObject toRegistIdJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("registId", this.registId);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
}
