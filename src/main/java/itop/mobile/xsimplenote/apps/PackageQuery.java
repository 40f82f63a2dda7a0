/*
 * Lists installed packages from the PackageManager, split into system apps (FLAG_SYSTEM set) and
 * user apps (flag clear), either as raw PackageInfo or as AppInfo records with icon, label,
 * package name and version. The public listPackages and listAppInfos dispatch on a PackageFilter
 * to private helpers. Each AppInfo helper first calls the matching PackageInfo helper, then builds
 * one AppInfo per entry. The helpers return null rather than an empty list when the context,
 * manager or package list is missing or empty. isUserAppInstalled builds on listAppInfos, and
 * listRunningServices queries the ActivityManager on its own.
 */
package itop.mobile.xsimplenote.apps;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PackageQuery {

	public enum PackageFilter {
		ALL_APPS, SYSTEM_APPS, USER_APPS,
	}

	/**
	 * Returns null for a null context or filter; otherwise it returns whatever the chosen helper
	 * returns, which may also be null.
	 */
	public static ArrayList<PackageInfo> listPackages(final Context context,
			final PackageFilter pf) {
		if (context == null || pf == null)
			return null;

		ArrayList<PackageInfo> result = null;
		switch (pf) {
		case SYSTEM_APPS:
			result = listSystemPackages(context);
			break;
		case USER_APPS:
			result = listUserPackages(context);
			break;
		case ALL_APPS:
			result = listAllPackages(context);
			break;
		}
		return result;
	}

	public static ArrayList<AppInfo> listAppInfos(final Context context,
			final PackageFilter pf) {
		if (context == null || pf == null)
			return null;
		ArrayList<AppInfo> result = null;
		switch (pf) {
		case SYSTEM_APPS:
			result = listSystemAppInfos(context);
			break;
		case USER_APPS:
			result = listUserAppInfos(context);
			break;
		case ALL_APPS:
			result = listAllAppInfos(context);
			break;
		}
		return result;
	}

	/**
	 * 检查用户应用程序是否已安装
	 */
	public static boolean isUserAppInstalled(final Context context,
			final String pkg) {
		if (context == null || TextUtils.isEmpty(pkg))
			return false;

		final List<AppInfo> apps = listAppInfos(context,
				PackageFilter.USER_APPS);
		if (apps == null || apps.isEmpty())
			return false;

		// AppInfo equality compares only packageName, so a bare probe with just the package set
		// matches the loaded entry; each call still loads icons and labels for every user app.
		final AppInfo ai = new AppInfo();
		ai.packageName = pkg;
		return apps.contains(ai);
	}

	private static ArrayList<PackageInfo> listUserPackages(
			final Context context) {
		ArrayList<PackageInfo> result = null;
		if (context == null)
			return result;

		final PackageManager pm = context.getPackageManager();
		if (pm == null)
			return result;

		// Flags 0 requests basic package data; entries are skipped only when they are null.
		final List<PackageInfo> pis = pm.getInstalledPackages(0);
		if (pis == null || pis.isEmpty())
			return result;

		result = new ArrayList<PackageInfo>(pis.size());
		for (final PackageInfo pi : pis) {
			if (pi == null)
				continue;
			// FLAG_SYSTEM is a single bit, so the masked value is 0 for user apps and positive for
			// system apps.
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				result.add(pi);
			}
		}

		return result;
	}

	private static ArrayList<PackageInfo> listAllPackages(final Context context) {
		ArrayList<PackageInfo> result = null;
		if (context == null)
			return result;

		final PackageManager pm = context.getPackageManager();
		if (pm == null)
			return result;

		final List<PackageInfo> pis = pm.getInstalledPackages(0);
		if (pis == null || pis.isEmpty())
			return result;

		// Casts the manager's list to ArrayList instead of copying it, so callers receive that
		// same list object.
		result = (ArrayList<PackageInfo>) pis;
		return result;
	}

	private static ArrayList<PackageInfo> listSystemPackages(
			final Context context) {
		ArrayList<PackageInfo> result = null;
		if (context == null)
			return result;

		final PackageManager pm = context.getPackageManager();
		if (pm == null)
			return result;

		final List<PackageInfo> pis = pm.getInstalledPackages(0);
		if (pis == null || pis.isEmpty())
			return result;

		result = new ArrayList<PackageInfo>(pis.size());
		for (final PackageInfo pi : pis) {
			if (pi == null)
				continue;
			// The masked value equals FLAG_SYSTEM only when the bit is set, the exact complement
			// of the user test in listUserPackages.
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				result.add(pi);
			}
		}

		return result;
	}

	private static ArrayList<AppInfo> listUserAppInfos(final Context context) {
		ArrayList<AppInfo> result = null;
		if (context == null)
			return result;

		final PackageManager pm = context.getPackageManager();
		if (pm == null)
			return result;

		// Reuses the user package filter, so only non-system packages are converted.
		final ArrayList<PackageInfo> pis = listUserPackages(context);
		if (pis == null || pis.isEmpty())
			return result;

		result = new ArrayList<AppInfo>(pis.size());
		for (final PackageInfo pi : pis) {
			if (pi == null)
				continue;
			AppInfo ai = new AppInfo();
			ai.icon = pm.getApplicationIcon(pi.applicationInfo);
			ai.label = pm.getApplicationLabel(pi.applicationInfo).toString();
			ai.packageName = pi.applicationInfo.packageName;
			ai.versionName = pi.versionName;
			ai.sourcePath = pi.applicationInfo.sourceDir;

			if (pi.applicationInfo.sourceDir != null
					|| TextUtils.isEmpty(pi.applicationInfo.sourceDir)) {
				final File apkSize = new File(pi.applicationInfo.sourceDir);
				if (apkSize.exists()) {
					// Size is the APK file length in bytes; it stays 0 when the file is absent.
					ai.size = apkSize.length();
				}
			}

			result.add(ai);
		}
		return result;
	}

	private static ArrayList<AppInfo> listAllAppInfos(final Context context) {
		ArrayList<AppInfo> result = null;
		if (context == null)
			return result;

		final PackageManager pm = context.getPackageManager();
		if (pm == null)
			return result;

		final ArrayList<PackageInfo> pis = listAllPackages(context);
		if (pis == null || pis.isEmpty())
			return result;

		result = new ArrayList<AppInfo>(pis.size());
		for (final PackageInfo pi : pis) {
			if (pi == null)
				continue;
			// Unlike the user-app variant, this leaves size and sourcePath at their defaults.
			AppInfo ai = new AppInfo();
			ai.icon = pm.getApplicationIcon(pi.applicationInfo);
			ai.label = pm.getApplicationLabel(pi.applicationInfo).toString();
			ai.packageName = pi.applicationInfo.packageName;
			ai.versionName = pi.versionName;
			result.add(ai);
		}
		return result;
	}

	private static ArrayList<AppInfo> listSystemAppInfos(final Context context) {
		ArrayList<AppInfo> result = null;
		if (context == null)
			return result;

		final PackageManager pm = context.getPackageManager();
		if (pm == null)
			return result;

		final ArrayList<PackageInfo> pis = listSystemPackages(context);
		if (pis == null || pis.isEmpty())
			return result;

		result = new ArrayList<AppInfo>(pis.size());
		for (final PackageInfo pi : pis) {
			if (pi == null)
				continue;
			AppInfo ai = new AppInfo();
			ai.icon = pm.getApplicationIcon(pi.applicationInfo);
			ai.label = pm.getApplicationLabel(pi.applicationInfo).toString();
			ai.packageName = pi.applicationInfo.packageName;
			ai.versionName = pi.versionName;
			result.add(ai);
		}
		return result;
	}

	public static List<RunningServiceInfo> listRunningServices(
			final Context context) {
		List<RunningServiceInfo> result = null;
		if (context == null)
			return result;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return result;

		// Asks for at most 100 running services; an empty result becomes null, as in the other
		// queries.
		result = am.getRunningServices(100);
		if (result == null || result.isEmpty())
			return null;
		return result;
	}
}
