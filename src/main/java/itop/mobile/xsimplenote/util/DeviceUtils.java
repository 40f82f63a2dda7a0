/*
 * Keeps this device's user ID and registration ID in a private preferences file, cached in static
 * fields under the class lock. Request builders gather device, package, channel and screen data.
 * createUser, uploadDeviceInfo and uploadStatistics send that data through the application's
 * ApiClient and store the returned user ID when successCode is 1. handleUpdateParams stores any
 * IDs found in a server parameter string. init must run before reads if the file may have changed
 * by other means, since cached values are otherwise reused.
 */
package itop.mobile.xsimplenote.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.database.ActionLog;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.ActStatisRequest;
import itop.mobile.xsimplenote.postserver.request.LocalStaticRequest;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.postserver.request.UserStatisRequest;

import java.util.List;

import valritor.note.data.EJ_SettingInfo;

/**
 * 本机在服务器上的标识(保存在配置文件中)及向服务器提交设备信息的请求参数。
 * <br/>userId(又称 deviceId、equipId)：服务器为本机分配的用户ID，首次联网时由注册请求取得；
 * <br/>registId(又称 registerId)：账号注册后服务器返回的注册ID。
 */
public class DeviceUtils {

	private static final String PREFS_NAME = "device_ids";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_REGIST_ID = "registId";

	/** 已读出的ID，init() 清除后重新从配置文件读取 */
	private static String cachedUserId = null;
	private static String cachedRegistId = null;

	/**
	 * 启动时调用：清除缓存的ID，之后的读取以配置文件为准
	 */
	public static synchronized void init() {
		cachedUserId = null;
		cachedRegistId = null;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 服务器分配给本机的用户ID(请求头中的设备号)，未取得时为null */
	public static synchronized String getUserId(Context context) {
		// While nothing is stored the cache stays null, so every call reads the preferences again
		// until an ID is saved.
		if (null == cachedUserId && null != context) {
			cachedUserId = prefs(context).getString(KEY_USER_ID, null);
		}
		return cachedUserId;
	}

	/** 保存服务器返回的用户ID，空值不保存 */
	public static synchronized void saveUserId(String userId, Context context) {
		// Empty values are dropped, so a blank server field cannot erase a stored ID.
		if (TextUtils.isEmpty(userId) || null == context) {
			return;
		}
		// commit writes the value synchronously before the cache takes it.
		prefs(context).edit().putString(KEY_USER_ID, userId).commit();
		cachedUserId = userId;
	}

	/** 账号注册ID，未注册时为null */
	public static synchronized String getRegistId(Context context) {
		if (null == cachedRegistId && null != context) {
			cachedRegistId = prefs(context).getString(KEY_REGIST_ID, null);
		}
		return cachedRegistId;
	}

	public static synchronized void saveRegistId(String registId, Context context) {
		if (TextUtils.isEmpty(registId) || null == context) {
			return;
		}
		prefs(context).edit().putString(KEY_REGIST_ID, registId).commit();
		cachedRegistId = registId;
	}

	/**
	 * 本机注册请求(请求头 createUserId)：机型等设备信息、IMSI、版本、渠道及屏幕分辨率；
	 * 也随反馈提交(本机尚无用户ID时)
	 */
	public static RegisterRequest buildRegisterRequest(Context context) {
		if (null == context) {
			return null;
		}
		RegisterRequest request = new RegisterRequest();
		request.imsi = DeviceInfoUtil.getImsi(context);
		request.imei = DeviceInfoUtil.getDeviceId(context);
		request.curChannelCode = AppUtils.getChannelCode();
		PackageInfo info = DeviceInfoUtil.getPackageInfo(context);
		// Without package info or metrics, the version, install time and pixel fields stay unset;
		// installTime is milliseconds as a decimal string.
		if (null != info) {
			request.curVersion = info.versionName;
			request.installTime = String.valueOf(info.firstInstallTime);
		}
		DisplayMetrics metrics = DeviceInfoUtil.getDisplayMetrics(context);
		if (null != metrics) {
			request.xPixel = String.valueOf(metrics.widthPixels);
			request.yPixel = String.valueOf(metrics.heightPixels);
		}
		return request;
	}

	/**
	 * 注册请求，屏幕分辨率取给定值；版本检测时也随请求提交
	 */
	public static RegisterRequest getDeviceParams(Context context, String xPixel, String yPixel) {
		RegisterRequest request = buildRegisterRequest(context);
		if (null != request) {
			// A given value replaces the measured one only when non-empty, so null keeps the
			// measured width or height.
			if (!TextUtils.isEmpty(xPixel)) {
				request.xPixel = xPixel;
			}
			if (!TextUtils.isEmpty(yPixel)) {
				request.yPixel = yPixel;
			}
		}
		return request;
	}

	/**
	 * 服务器在版本检测中返回的参数，格式为 "key=value;key=value"(或 URL 查询串)：
	 * 其中 userId/equipId 与 registId/registerId 保存到本地
	 */
	public static void handleUpdateParams(String updateParams, Context context) {
		if (TextUtils.isEmpty(updateParams) || null == context) {
			return;
		}
		// Items split on ';' or '&', so "userId=42;registId=a%20b" saves user ID "42" and
		// registration ID "a b" after Uri.decode.
		String[] items = updateParams.split("[;&]");
		for (String item : items) {
			int pos = item.indexOf('=');
			// Skips items with no '=' or an empty key. Keys compare case-insensitively, unknown
			// keys are ignored, and a later duplicate overwrites an earlier one.
			if (pos <= 0) {
				continue;
			}
			String key = item.substring(0, pos).trim();
			String value = Uri.decode(item.substring(pos + 1).trim());
			if ("userId".equalsIgnoreCase(key) || "equipId".equalsIgnoreCase(key)) {
				saveUserId(value, context);
			} else if ("registId".equalsIgnoreCase(key) || "registerId".equalsIgnoreCase(key)) {
				saveRegistId(value, context);
			}
		}
	}

	/**
	 * 清除"有新版本"的标记：把记录的新版本号置为已安装的版本号
	 */
	public static void clearNewVersionMark() {
		ValritorApplication app = ValritorApplication.getInstance();
		if (null == app) {
			return;
		}
		EJ_SettingInfo info = app.getSettingInfo();
		PackageInfo pkg = DeviceInfoUtil.getPackageInfo(app);
		if (null != info && null != pkg) {
			info.newVersion = pkg.versionCode;
			app.saveSettings(info);
		}
	}

	/**
	 * 向服务器注册本机(分辨率 xPixel × yPixel)，保存返回的用户ID
	 */
	public static boolean createUser(Context context, String xPixel, String yPixel) {
		// An existing user ID ends here, so registration is only sent while no ID is stored.
		if (!TextUtils.isEmpty(getUserId(context))) {
			return true;
		}
		ApiClient client = ValritorApplication.getInstance().getPostServer();
		if (null == client) {
			return false;
		}
		UserInfoResponse response = client.sendBaseRequest(getDeviceParams(context, xPixel, yPixel));
		// Only successCode 1 counts; any other code, or a null response, returns false and stores
		// nothing.
		if (null != response && response.successCode == 1) {
			saveUserId(response.userId, context);
			return true;
		}
		return false;
	}

	/**
	 * 本机尚未取得用户ID时，用给定的屏幕参数向服务器注册
	 */
	public static boolean uploadDeviceInfo(Context context, DisplayMetrics metrics) {
		if (!TextUtils.isEmpty(getUserId(context))) {
			return true;
		}
		// Falls back to measured metrics, and if those are missing too no request is made.
		if (null == metrics) {
			metrics = DeviceInfoUtil.getDisplayMetrics(context);
		}
		if (null == metrics) {
			return false;
		}
		return createUser(context, String.valueOf(metrics.widthPixels),
				String.valueOf(metrics.heightPixels));
	}

	/**
	 * 提交统计数据：本地统计、用户行为记录(items)及系统信息；本机尚无用户ID时带上注册信息。
	 * @return 服务器确认收到时返回true(调用者随后清除已提交的记录)
	 */
	@SuppressWarnings("unchecked")
	public static boolean uploadStatistics(Context context, List items, DisplayMetrics metrics) {
		ApiClient client = ValritorApplication.getInstance().getPostServer();
		if (null == client || null == context) {
			return false;
		}
		// May be null before registration; the same value goes into all three request parts.
		String userId = getUserId(context);
		String version = null;
		PackageInfo info = DeviceInfoUtil.getPackageInfo(context);
		if (null != info) {
			version = info.versionName;
		}

		LocalStaticRequest local = new LocalStaticRequest();
		local.userId = userId;
		local.curVersion = version;
		local.curChannelCode = AppUtils.getChannelCode();
		SQLiteDatabase db = ValritorApplication.getInstance().getNoteDb().getReadableDatabase();
		// 文本存在便笺自己的文件里(摘要在 content 列)，短文本没有条目行：数有文字的未删便笺
		local.textCount = (int) DatabaseUtils.queryNumEntries(db, "ej_note_info", "actionFlag != 1 and content != ''");
		// Counts hand-drawn, scribble and recording items in the same way as the text count,
		// excluding rows with actionFlag 1.
		local.sketchCount = countItems(db, 1);
		local.scrawlCount = countItems(db, 2);
		local.recordCount = countItems(db, 3);
		db.close();

		ActStatisRequest act = new ActStatisRequest();
		act.userId = userId;
		// The unchecked cast does not inspect elements, so items must hold ActionLog entries.
		act.actions = (List<ActionLog>) items;

		UserStatisRequest user = new UserStatisRequest();
		user.userId = userId;
		user.imsi = DeviceInfoUtil.getImsi(context);
		user.curVersion = version;
		user.curChannelCode = local.curChannelCode;

		RegisterRequest register = null;
		// Registration data rides along only when there is no user ID, so this call can register
		// the device too; measured metrics are used when none are given.
		if (TextUtils.isEmpty(userId)) {
			if (null != metrics) {
				register = getDeviceParams(context, String.valueOf(metrics.widthPixels),
						String.valueOf(metrics.heightPixels));
			} else {
				register = buildRegisterRequest(context);
			}
		}
		UserInfoResponse response = client.sendAllStatis(local, act, user, null, register);
		// A successful reply also stores the returned user ID, which saveUserId ignores if empty.
		if (null != response && response.successCode == 1) {
			saveUserId(response.userId, context);
			return true;
		}
		return false;
	}

	/** 便笺中未删除的某类条目数(1 手绘、2 涂鸦、3 录音) */
	private static int countItems(SQLiteDatabase db, int type) {
		// The type is bound as a parameter, so type 3 counts rows with type '3' and actionFlag
		// other than 1.
		return (int) DatabaseUtils.queryNumEntries(db, "ej_note_item",
				"actionFlag != 1 and type = ?", new String[] { String.valueOf(type) });
	}
}
