/*
 * Starts the system installer for an APK file or the uninstaller for a package name, and returns
 * without doing anything when the context, path or package is missing or the file does not exist.
 */
package itop.mobile.xsimplenote.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import itop.mobile.xsimplenote.util.StringUtils;

import java.io.File;

public class AppIntents {

	public static void installApk(final Context context,
			final String apkPath) {
		if (context == null || StringUtils.isEmpty((CharSequence) apkPath))
			return;

		final File apkf = new File(apkPath);
		if (apkf == null || !apkf.exists())
			return;

		final Uri uri = Uri.fromFile(apkf);
		if (uri == null)
			return;

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type makes this view intent resolve to the package installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void uninstallApp(final Context context, final String pkg) {
		if (context == null || StringUtils.isEmpty((CharSequence) pkg))
			return;

		final Uri packageURI = Uri.parse("package:" + StringUtils.normalize(pkg));
		if (packageURI == null)
			return;

		final Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
				packageURI);
		// NEW_TASK allows the uninstall screen to start from a context that is not an activity.
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(uninstallIntent);
	}
}
