/*
 * Holds one user's account profile, sync counters, bind settings and lock settings as public
 * fields, and moves them between three stores. saveToPrefs writes every field to the "easyNote"
 * shared preferences. It then writes a smaller set of identity and space fields to the register
 * account file through ResponseHandler. loadFromPrefs reads the same keys back, and when the name
 * or password comes back empty it overlays whatever the register file holds via loadFromFile.
 * toJson gives a third, shorter JSON view of the profile fields, and each stored key must stay
 * identical between its writer and reader or the value falls back to its default on load.
 */
package itop.mobile.xsimplenote.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import itop.mobile.xsimplenote.net2.ResponseHandler;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息类
 */
public class AccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Must stay declared above totalSpaceSize, because instance initializers run in textual order
	 * and moving it below would make totalSpaceSize start at 0. 50 * 1024 * 1024 = 52428800 bytes,
	 * which loadFromPrefs also uses as its default.
	 */
	private long defaultSpaceSize = 50 * 1024 * 1024L; //默认50M
	
	/** 账户名 */
	public String accountName = null;
	
	/** 密码 */
	public String password = null;
	
	/** 注册标志 */
	public boolean registerFlag = false;
	
	/** 邮箱 */
	public String mail = null;
	
	public String qqNumber; //qq帐号
	
	/** 进行第一次同步时是否加密 */
	public boolean encryptFlag = false;
	
	/** 是否已设置过加密密码 */
	public boolean encryptSetFlag = false;
	
	/** 用户名 */
	public String userName = "";
	
	/** 手机号码 */
	public String mobile = null;
	
	/** 性别 */
	public int sex = -1;
	
	/** 生日 */
	public long birthday = 0;
	
	/** 所在地 */
	public String location = null;
	
	/** 注册ID */
	public String registId = null;
	
	/** 是否进行实时云同步 */
	public boolean cloudSynFlag = false;
	
	
	/** 云同步方式标志 */
	public int cloudSynMode = 1;
	
	/** 已同步的笔记数 */
	public int cloudNoteCount = 0;
	
	/** 已同步的笔记空间大小 */
	public long cloudSpaceSize = 0;
	
	/** 上次进行同步的时间 */
	public long cloudSynTime = 0;
	
	/** 自动同步次数 */
	public int autoCloudSynTimes = 0;
	
	/** 云盘总空间大小 */
	public long totalSpaceSize = defaultSpaceSize; //默认空间50M
	
	/** 是否已经弹出过分享空间的提示框 */
	public int shareCloudCount = 0;
	
	/** 同步时返回的提示信息检测标志 */
	public boolean cloudSynPromptFlag = false;
	
	/** 上次同步提示的时间 */
	public long cloudPromptSynTime = 0;
	
	/* 标识是否取消 首次同步 操作 */
	public boolean cancelFirstSynFlag = false;

	/** 版本更新提醒标志 */
	public boolean updateReminderFlag = false;
	
	//用户信息扩充
	/** 笔名 */
	public String nickName = "";
	
	/** 生肖  */
	public String zodiac = "";
	
	/** 星座 */
	public String constellation = "";
	
	/** 血型 */
	public String bloodType = "";
	
	/** 毕业院校 */
	public String graduateFrom = "";
	
	/** 个性签名 */
	public String describe = "";

	/** 居住地 */
	public String home = "";
	
	//登录账号(服务器统一账号)的信息
	/** 服务器返回的用户ID */
	public String userId = null;
	/** 真实姓名 */
	public String realName = null;
	/** 头像地址 */
	public String headUrl = null;
	/** 签名 */
	public String signature = null;
	/** 爱好 */
	public String hobby = null;
	/** 公司 */
	public String company = null;
	/** 职业 */
	public String profession = null;
	/** 附加信息 */
	public String extraInfo = null;
	/** 等级 */
	public int level = 0;
	/** 积分 */
	public int score = 0;
	/** 会员类型 */
	public int vipType = 0;
	/** 会员到期时间 */
	public long vipExpireTime = 0;
	/** 是否启用加密 */
	public boolean encryptEnabled = false;
	/** 密码是否为临时密码 */
	public boolean tempPassword = false;

	//第三方账号绑定
	public String bindAccount = null;
	public String bindAvatar = null;
	public String bindNickName = null;
	public String bindToken = null;
	public int bindType = 0;
	public long bindExpires = 0;
	public int bindState = 0;

	//密码锁
	/** 是否启用密码锁 */
	public boolean lockEnabled = false;
	/** 锁定方式 */
	public int lockMode = 0;
	/** 锁定时间 */
	public long lockTime = 0;
	/** 找回密码的信息 */
	public String recoveryInfo = null;
	/** 设置状态 */
	public int settingState = 0;
	
	/**
	 * Replaces the field's null so a fresh instance has an empty location, though loadFromPrefs
	 * can put null back when the key is absent.
	 */
	public AccountInfo() {
		location = "";
	}
	
	/**
	 * 将当前的AccountInfo对象转换为JSON数据格式并返回
	 * @return JSONString
	 */
	public String toJson(){
		// Stays null if any put throws, so callers can receive null instead of a JSON string.
		String json = null;
		JSONObject jsonObject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so null fields such as an unset
			// registId or mail are absent from the output rather than written as null. Only these
			// profile fields are exported, and sync, bind and lock state never appear.
			jsonObject.put("account_registId", this.registId);
			jsonObject.put("account_name", this.accountName);
			jsonObject.put("account_password", this.password);
			jsonObject.put("account_register_flag", this.registerFlag);
			jsonObject.put("account_mail", this.mail);
			jsonObject.put("account_encrypt_flag", this.encryptFlag);
			jsonObject.put("account_encrypt_set_flag",this.encryptSetFlag);
			jsonObject.put("account_userName", this.userName);
			jsonObject.put("account_mobile", this.mobile);
			jsonObject.put("account_sex", this.sex);
			jsonObject.put("account_birthday", this.birthday);
			jsonObject.put("account_location", this.location);
			jsonObject.put("qq_number", this.qqNumber);
			jsonObject.put("bloodType", bloodType);
			jsonObject.put("constellation", constellation);
			jsonObject.put("zodiac", zodiac);
			jsonObject.put("graduateFrom", graduateFrom);
			jsonObject.put("home", home);
			jsonObject.put("nickName", nickName);
			jsonObject.put("describe", describe);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 从系统配置文件中读取账号信息
	 * @param context 
	 * @return AccountInfo 本对象
	 */
	public AccountInfo loadFromPrefs(Context context) {
		// A null context gives null, not this, so callers must check the result.
		if (null == context)
			return null;
		
		// Uses the same file name and mode as saveToPrefs, and any key that was never written
		// returns the default given in its call.
		SharedPreferences prefs = context.getSharedPreferences("easyNote", Context.MODE_PRIVATE);
		registId = prefs.getString("account_registId",null);
		accountName = prefs.getString("account_name", null);
		password = prefs.getString("account_password", null);
		registerFlag = prefs.getBoolean("account_register_flag", false);
		mail = prefs.getString("account_mail", null);
		encryptFlag = prefs.getBoolean("account_encrypt_flag", false);
		encryptSetFlag = prefs.getBoolean("account_encrypt_set_flag", false);
		
		// The null default overwrites the field's "" initializer, so after loading from empty
		// prefs, userName and the extended profile strings below can be null.
		userName = prefs.getString("account_userName", null);
		mobile = prefs.getString("account_mobile", null);
		// The fallback here is 1, while a new object starts with -1, so a loaded account with no
		// stored sex reads as 1.
		sex = prefs.getInt("account_sex", 1);
		birthday = prefs.getLong("account_birthday", 0);
		location = prefs.getString("account_location", null);
		// Two keys look alike here: "account_clundsyn_flag" holds cloudSynFlag and
		// "account_clund_syn_flag" holds cloudSynMode. saveToPrefs, syncToServer and loadFromFile
		// use the same spellings, so all of them must be changed together.
		cloudSynFlag = prefs.getBoolean("account_clundsyn_flag", false);
		cloudSynPromptFlag = prefs.getBoolean("account_cloudsyn_prompt_flag", false);
		cloudSynMode = prefs.getInt("account_clund_syn_flag", 1);
		cloudNoteCount = prefs.getInt("account_clund_note_count", 0);
		cloudSpaceSize = prefs.getLong("account_clund_space_size", 0);
		cloudSynTime = prefs.getLong("account_clund_syn_time", 0);
		autoCloudSynTimes = prefs.getInt("auto_clund_syn_times", 0);
		
		// Falls back to 52428800 bytes when the key was never saved.
		totalSpaceSize = prefs.getLong("totalSpaceSize", defaultSpaceSize);
		shareCloudCount = prefs.getInt("shareCloudCount", 0);
		/** 是否取消了首次同步操作 */
		cancelFirstSynFlag = prefs.getBoolean("cancelFirstSynFlag", false);
		cloudPromptSynTime = prefs.getLong("account_cloud_prompt_syn_time", 0);
		updateReminderFlag = prefs.getBoolean("accout_is_update_reminder_flag", false);
		qqNumber = prefs.getString("qq_number", null);
		
		bloodType = prefs.getString("bloodType", null);
		constellation = prefs.getString("constellation", null);
		zodiac = prefs.getString("zodiac", null);
		graduateFrom = prefs.getString("graduateFrom", null);
		home = prefs.getString("home", null);
		nickName = prefs.getString("nickName", null);
		describe = prefs.getString("describe", null);
		
		userId = prefs.getString("userId", null);
		realName = prefs.getString("realName", null);
		headUrl = prefs.getString("headUrl", null);
		signature = prefs.getString("signature", null);
		hobby = prefs.getString("hobby", null);
		company = prefs.getString("company", null);
		profession = prefs.getString("profession", null);
		extraInfo = prefs.getString("extraInfo", null);
		level = prefs.getInt("level", 0);
		score = prefs.getInt("score", 0);
		vipType = prefs.getInt("vipType", 0);
		vipExpireTime = prefs.getLong("vipExpireTime", 0);
		encryptEnabled = prefs.getBoolean("encryptEnabled", false);
		tempPassword = prefs.getBoolean("tempPassword", false);
		bindAccount = prefs.getString("bindAccount", null);
		bindAvatar = prefs.getString("bindAvatar", null);
		bindNickName = prefs.getString("bindNickName", null);
		bindToken = prefs.getString("bindToken", null);
		bindType = prefs.getInt("bindType", 0);
		bindExpires = prefs.getLong("bindExpires", 0);
		bindState = prefs.getInt("bindState", 0);
		lockEnabled = prefs.getBoolean("lockEnabled", false);
		lockMode = prefs.getInt("lockMode", 0);
		lockTime = prefs.getLong("lockTime", 0);
		recoveryInfo = prefs.getString("recoveryInfo", null);
		settingState = prefs.getInt("settingState", 0);
		
		// A missing credential (null or "") triggers the file fallback. loadFromFile only
		// overwrites fields it finds in the file and returns this, so every other field keeps the
		// value just read from prefs. Example: prefs without account_name, plus a file holding
		// account_name and account_password, yields those two values from the file and everything
		// else from prefs.
		if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
			return loadFromFile();
		}
		return this;
	}
	
	/**
	 * 将账号信息保存至系统配置文件中
	 * @param context 
	 */
	public void saveToPrefs(Context context) {
		if (null == context)
			return;
		SharedPreferences prefs = context.getSharedPreferences("easyNote", Context.MODE_PRIVATE);
		// All puts are staged in one editor and applied together by commit.
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("account_registId", registId);
		editor.putString("account_name", accountName);
		editor.putString("account_password", password);
		editor.putBoolean("account_register_flag", registerFlag);
		editor.putString("account_mail", mail);
		editor.putBoolean("account_encrypt_flag", encryptFlag);
		editor.putBoolean("account_encrypt_set_flag", encryptSetFlag);
		
		editor.putString("account_userName", userName);
		editor.putString("account_mobile", mobile);
		editor.putInt("account_sex", sex);
		editor.putLong("account_birthday", birthday);
		editor.putString("account_location", location);
		editor.putBoolean("account_clundsyn_flag", cloudSynFlag);
		editor.putInt("account_clund_syn_flag", cloudSynMode);
		editor.putInt("account_clund_note_count", cloudNoteCount);
		editor.putLong("account_clund_space_size", cloudSpaceSize);
		editor.putLong("account_clund_syn_time", cloudSynTime);
		editor.putInt("auto_clund_syn_times",autoCloudSynTimes);
		
		editor.putLong("totalSpaceSize", totalSpaceSize);
		editor.putInt("shareCloudCount", shareCloudCount);
		editor.putBoolean("cancelFirstSynFlag", cancelFirstSynFlag);
		editor.putBoolean("account_cloudsyn_prompt_flag", cloudSynPromptFlag);
		editor.putLong("account_cloud_prompt_syn_time", cloudPromptSynTime);
		editor.putBoolean("accout_is_update_reminder_flag", updateReminderFlag);
		editor.putString("qq_number", qqNumber);
		
		editor.putString("bloodType", bloodType);
		editor.putString("constellation", constellation);
		editor.putString("zodiac", zodiac);
		editor.putString("graduateFrom", graduateFrom);
		
		editor.putString("home", home);
		editor.putString("nickName", nickName);
		editor.putString("describe", describe);
		
		editor.putString("userId", userId);
		editor.putString("realName", realName);
		editor.putString("headUrl", headUrl);
		editor.putString("signature", signature);
		editor.putString("hobby", hobby);
		editor.putString("company", company);
		editor.putString("profession", profession);
		editor.putString("extraInfo", extraInfo);
		editor.putInt("level", level);
		editor.putInt("score", score);
		editor.putInt("vipType", vipType);
		editor.putLong("vipExpireTime", vipExpireTime);
		editor.putBoolean("encryptEnabled", encryptEnabled);
		editor.putBoolean("tempPassword", tempPassword);
		editor.putString("bindAccount", bindAccount);
		editor.putString("bindAvatar", bindAvatar);
		editor.putString("bindNickName", bindNickName);
		editor.putString("bindToken", bindToken);
		editor.putInt("bindType", bindType);
		editor.putLong("bindExpires", bindExpires);
		editor.putInt("bindState", bindState);
		editor.putBoolean("lockEnabled", lockEnabled);
		editor.putInt("lockMode", lockMode);
		editor.putLong("lockTime", lockTime);
		editor.putString("recoveryInfo", recoveryInfo);
		editor.putInt("settingState", settingState);
		// commit writes synchronously on the calling thread and returns a success boolean that is
		// ignored here.
		editor.commit();
		
		// Runs after commit, so the register file is rewritten on every save and keeps a copy that
		// loadFromFile can use when prefs lack credentials.
		syncToServer();
	}
	
	/**
	 * 将账号信息写入注册信息文件中
	 */
	private void syncToServer() {
		// Builds a single ResponseHandler record and saves it to
		// FileStorage.getRegisterAccountPath(), the same file that loadFromFile parses.
		ResponseHandler rh = new ResponseHandler();
		List<List<NameValuePair>> bodyRows = new ArrayList<List<NameValuePair>>(1);
		// Holds 13 pairs, and the 10 is only an initial capacity. Numbers are stored as decimal
		// strings via String.valueOf and parsed back by Long.valueOf and Integer.valueOf in
		// loadFromFile. Any key added here needs a matching branch there to be restored.
		List<NameValuePair> data = new ArrayList<NameValuePair>(10);
		data.add(new BasicNameValuePair("account_registId", registId));
		data.add(new BasicNameValuePair("account_name", accountName));
		data.add(new BasicNameValuePair("account_password", password));
		data.add(new BasicNameValuePair("account_userName", userName));
		data.add(new BasicNameValuePair("account_sex", String.valueOf(sex)));
		data.add(new BasicNameValuePair("account_mail", mail));
		data.add(new BasicNameValuePair("account_birthday", String.valueOf(birthday)));
		data.add(new BasicNameValuePair("account_location", location));
		data.add(new BasicNameValuePair("account_mobile",mobile));
		data.add(new BasicNameValuePair("account_clund_syn_flag",String.valueOf(cloudSynMode)));
		data.add(new BasicNameValuePair("account_clund_note_count",String.valueOf(cloudNoteCount)));
		data.add(new BasicNameValuePair("account_clund_space_size",String.valueOf(cloudSpaceSize)));
		data.add(new BasicNameValuePair("totalSpaceSize",String.valueOf(totalSpaceSize)));
		// The head carries userName under the key "resigter", and loadFromFile reads only the body
		// rows, so it ignores this value.
		BasicNameValuePair head = new BasicNameValuePair("resigter", userName);
		List<NameValuePair> headParams = new ArrayList<NameValuePair>(1);
		headParams.add(head);
		rh.setHeadParams(headParams);
		bodyRows.add(data);
		rh.setBodyRows(bodyRows);
		rh.save(FileStorage.getRegisterAccountPath());
	}
	
	
	/**
	 * 从注册信息文件恢复用户信息
	 */
	private AccountInfo loadFromFile() {
		// A missing file leaves every field unchanged and still returns this.
		File f = new File(FileStorage.getRegisterAccountPath());
		if (f.exists()) {
			ResponseHandler rh = new ResponseHandler();
			rh.parseFile(f);
			List<List<NameValuePair>> bodyRows = rh.getBodyRows();
			// Only the first body row is read, matching the single row syncToServer writes.
			// Unknown names and null pairs are skipped.
			if (bodyRows != null && !bodyRows.isEmpty()) {
				List<NameValuePair> data = bodyRows.get(0);
				if (data != null && !data.isEmpty()) {
					for (NameValuePair nvp:data) {
						if (nvp != null) {
							if (TextUtils.equals("account_name",nvp.getName())) {
								accountName = nvp.getValue();
							} else if (TextUtils.equals("account_password",nvp.getName())) {
								password = nvp.getValue();
							} else if (TextUtils.equals("account_mail",nvp.getName())) {
								mail = nvp.getValue();
							} else if (TextUtils.equals("account_userName",nvp.getName())) {
								userName = nvp.getValue();
							} else if (TextUtils.equals("account_mobile",nvp.getName())) {
								mobile = nvp.getValue();
							} else if (TextUtils.equals("account_location",nvp.getName())) {
								location = nvp.getValue();
							} else if (TextUtils.equals("account_birthday",nvp.getName())) {
								// Long.valueOf and Integer.valueOf throw NumberFormatException on
								// a non-numeric or null value, and nothing here catches it, so the
								// exception propagates out through loadFromPrefs.
								birthday = Long.valueOf(nvp.getValue());
							} else if (TextUtils.equals("account_sex",nvp.getName())) {
								sex = Integer.valueOf(nvp.getValue());
							} else if (TextUtils.equals("account_registId",nvp.getName())) {
								registId = nvp.getValue();
							} else if (TextUtils.equals("account_clund_syn_flag",nvp.getName())) {
								cloudSynMode = Integer.valueOf(nvp.getValue());
							} else if (TextUtils.equals("account_clund_note_count",nvp.getName())) {
								cloudNoteCount = Integer.valueOf(nvp.getValue());
							} else if (TextUtils.equals("account_clund_space_size",nvp.getName())) {
								cloudSpaceSize = Long.valueOf(nvp.getValue());
							} else if (TextUtils.equals("totalSpaceSize",nvp.getName())) {
								totalSpaceSize = Long.valueOf(nvp.getValue());
							}
						}
					}
				}
			}
		}
		// Returns this even when the file supplied nothing, so the caller cannot tell whether any
		// value came from it.
		return this;
	}
}
