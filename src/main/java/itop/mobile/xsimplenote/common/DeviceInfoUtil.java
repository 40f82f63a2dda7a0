/*
 * Static helpers that read device and app details from the Android framework, the Build constants,
 * /proc/meminfo and the data partition. Methods that take a Context return null for a null
 * Context. The telephony lookups return null or fall back instead of throwing when the permission
 * is missing.
 */
package itop.mobile.xsimplenote.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备信息：IMSI、设备号、软件包信息、屏幕参数，以及注册请求上报的机型、内存、存储、基带、内核等
 */
public class DeviceInfoUtil {

	/**
	 * 本软件的包信息，取不到时返回null
	 */
	public static PackageInfo getPackageInfo(Context context) {
		if (null == context) {
			return null;
		}
		// Asks for this app's own package with no extra flags. A NameNotFoundException is printed
		// and null is returned.
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 客户识别码(IMSI)，没有SIM卡或无权限时返回null
	 */
	public static String getImsi(Context context) {
		if (null == context) {
			return null;
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null == tm) {
			return null;
		}
		// A SecurityException, which is thrown when the phone-state permission is missing, becomes
		// null.
		try {
			return tm.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 设备号：IMEI，系统不再提供时使用 ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		if (null == context) {
			return null;
		}
		String id = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm) {
			try {
				id = tm.getDeviceId();
			} catch (SecurityException e) {
				id = null;
			}
		}
		// A null or empty IMEI, including one lost to a SecurityException, falls back to
		// Settings.Secure.ANDROID_ID.
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		if (null == context) {
			return null;
		}
		return context.getResources().getDisplayMetrics();
	}

	/** 系统版本号，如 "4.0.4" */
	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 设备标识：机型与系统版本，如 "MI 2/4.1.1" */
	public static String getDeviceTag() {
		return Build.MODEL + "/" + Build.VERSION.RELEASE;
	}

	/** 基带版本 */
	public static String getBasebandVersion() {
		return Build.getRadioVersion();
	}

	/** 主板(设备型号) */
	public static String getBoard() {
		return Build.BOARD;
	}

	/** 系统编译时间 */
	public static String getBuildTime() {
		// Build.TIME is in milliseconds since the epoch and is shown in the device's default time
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(Build.TIME));
	}

	/** 内核版本 */
	public static String getCoreVersion() {
		return System.getProperty("os.version");
	}

	/** 厂商 */
	public static String getCustomer() {
		return Build.MANUFACTURER;
	}

	/** 手机型号 */
	public static String getMobileType() {
		return Build.MODEL;
	}

	/** 产品名 */
	public static String getProductName() {
		return Build.PRODUCT;
	}

	/** 内存总大小(kB)，读取 /proc/meminfo 的 MemTotal */
	public static String getRam() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			// Reads line by line and returns at the first "MemTotal:" line, so "MemTotal:
			// 2048000 kB" yields "2048000". If there is no such line, or reading fails, the result
			// is null.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					return line.substring("MemTotal:".length()).replace("kB", "").trim();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed in finally so that the early return inside the loop also
			// releases the file.
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/** 机身存储总大小(字节) */
	public static String getRom() {
		File data = Environment.getDataDirectory();
		if (null == data || !data.exists()) {
			return null;
		}
		try {
			StatFs stat = new StatFs(data.getPath());
			// Returns total bytes as block count times block size, so 1000 blocks of 4096 bytes
			// give "4096000". If StatFs throws IllegalArgumentException for the path, the result
			// is null.
			return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
