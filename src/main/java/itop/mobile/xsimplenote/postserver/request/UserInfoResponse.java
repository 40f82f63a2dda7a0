/*
 * Turns a server reply, given as name/value pairs, into fields of this object, even though it
 * extends BaseRequest. Each pair is matched by exact name against a fixed set of keys. Matching
 * values are stored directly or parsed with Integer.valueOf or Long.valueOf, and unknown names are
 * ignored. The reply's userId and registId overwrite the inherited fields, while the reply's
 * userCode goes to a separate field.
 */
package itop.mobile.xsimplenote.postserver.request;

import android.text.TextUtils;

import valritor.note.data.EJ_AppData;

import java.util.List;

import org.apache.http.NameValuePair;

public class UserInfoResponse extends BaseRequest {
	private static final long serialVersionUID7 = 1L;

	/**
	 * Keys for the update details: version code, version name, download URL and update tip.
	 */
	private final String versionCodeKey = "versionCode";
	private final String versionNameKey = "versionName";
	private final String downloadUrlKey = "downloadUrl";
	private final String updateTipKey = "updateTip";

	public String versionCode;
	public String versionName;
	public String downloadUrl;
	public String updateTip;
	public String reserved;

	/**
	 * A value of -1 marks that the reply had no "success" or "msgFlag" pair.
	 */
	public int successCode = -1;
	public int msgFlag = -1;
	public String realName;
	public String userMobile;
	public int userSex = -1;// -1 while the reply carries no sex
	public String userBirthday;
	public String userAddress;
	public String home;
	public String nickName;
	public String memo;
	public String bloodType;
	public String graduateFrom;
	public String constellation;
	public String zodiac;

	public String bindEmail;
	public String param;
	/**
	 * Holds the reply's "userCode", so the inherited userCode keeps the account name loaded by the
	 * base constructor.
	 */
	public String userCode2;
	public String userPwd;

	public List<EJ_AppData> appDataList;

	// Account details returned with a login, under the same names in the reply head.
	public String equipId;
	public String headUrl;
	public String signature;
	public String hobby;
	public String company;
	public String profession;
	/**
	 * These numbers stay 0 when the reply lacks them, unlike successCode, msgFlag and userSex,
	 * which use -1.
	 */
	public int level;
	public int score;
	public int vipType;
	public long vipExpireTime;

	/**
	 * Byte sizes are read as long and counts as int, so "3000000000" parses for usedSpaceSize but
	 * fails for cloudFileCount.
	 */
	public long usedSpaceSize;
	public int cloudFileCount;
	public long totalSpaceSize;
	public int shareCloudCount;
	public long respondFileSize;
	public String searchUrl;

	private final String successKey = "success";
	private final String msgFlagKey = "msgFlag";
	private final String paramKey = "param";
	private final String userCodeKey2 = "userCode";

	private final String usedSpaceSizeKey = "usedSpaceSize";
	private final String cloudFileCountKey = "cloudFileCount";
	private final String totalSpaceSizeKey = "totalSpaceSize";
	private final String shareCloudCountKey = "shareCloudCount";
	private final String respondFileSizeKey = "respondFileSize";
	private final String searchUrlKey = "searchUrl";
	private final String userPwdKey = "userPwd";

	/**
	 * Returns null for a null or empty list and otherwise returns this. A null pair or a null name
	 * matches nothing. When a name repeats, the later pair wins. A numeric field with a non-number
	 * or null value throws NumberFormatException, which is not caught here, so parsing stops and
	 * the fields already set remain on this object. For example, "success"="1" sets successCode to
	 * 1, and "success"="ok" throws.
	 */
	public UserInfoResponse parseFrom(List<NameValuePair> params) {
		UserInfoResponse response = null;
		if (params != null && !params.isEmpty()) {
			response = this;
			for (NameValuePair pair : params) {
				if (pair == null) {
					continue;
				}
				// The else-if chain stores each pair in at most one field.
				if (TextUtils.equals(pair.getName(), successKey)) {
					response.successCode = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), msgFlagKey)) {
					response.msgFlag = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), userIdKey)) {
					// Overwrites the device user id that the field initializer filled in.
					response.userId = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), versionCodeKey)) {
					response.versionCode = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), versionNameKey)) {
					response.versionName = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), downloadUrlKey)) {
					response.downloadUrl = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), updateTipKey)) {
					response.updateTip = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "realName")) {
					response.realName = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "userMobile")) {
					response.userMobile = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "userSex")) {
					// "userSex" is parsed as an int, so a value such as "1" becomes 1.
					response.userSex = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), "userBirthday")) {
					response.userBirthday = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "userAddress")) {
					response.userAddress = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "bindEmail")) {
					response.bindEmail = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), paramKey)) {
					response.param = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), registIdKey)) {
					// Replaces the registration id that the base constructor loaded from account
					// preferences.
					response.registId = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), userCodeKey2)) {
					response.userCode2 = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), usedSpaceSizeKey)) {
					// Long.valueOf accepts any 64-bit value, such as "5368709120".
					response.usedSpaceSize = Long.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), cloudFileCountKey)) {
					response.cloudFileCount = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), totalSpaceSizeKey)) {
					response.totalSpaceSize = Long.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), shareCloudCountKey)) {
					response.shareCloudCount = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), respondFileSizeKey)) {
					response.respondFileSize = Long.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), searchUrlKey)) {
					response.searchUrl = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), userPwdKey)) {
					response.userPwd = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "zodiac")) {
					response.zodiac = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "constellation")) {
					response.constellation = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "memo")) {
					response.memo = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "bloodType")) {
					response.bloodType = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "graduateFrom")) {
					response.graduateFrom = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "nickName")) {
					response.nickName = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "home")) {
					response.home = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "equipId")) {
					response.equipId = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "headUrl")) {
					response.headUrl = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "signature")) {
					response.signature = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "hobby")) {
					response.hobby = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "company")) {
					response.company = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "profession")) {
					response.profession = pair.getValue();
				} else if (TextUtils.equals(pair.getName(), "level")) {
					// Level, score and vipType use Integer.valueOf, so values beyond the int range
					// throw.
					response.level = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), "score")) {
					response.score = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), "vipType")) {
					response.vipType = Integer.valueOf(pair.getValue());
				} else if (TextUtils.equals(pair.getName(), "vipExpireTime")) {
					// vipExpireTime is stored as a raw long without conversion.
					response.vipExpireTime = Long.valueOf(pair.getValue());
				}
			}
		}
		// When the list is non-empty, this is returned even if no names matched.
		return response;
	}
}
