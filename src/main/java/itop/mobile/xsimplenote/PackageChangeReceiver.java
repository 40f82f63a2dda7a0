/*
 * Turns package install, update and removal broadcasts for other apps into a "topmenu_broadcast"
 * sent through the application, so the home screen can refresh. Changes to this app's own package,
 * and intents without data, are ignored.
 */
package itop.mobile.xsimplenote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听应用包的安装、更新与卸载<br>
 * 其他应用(如日历插件)装上或卸掉后, 通知首页刷新插件图标
 */
public class PackageChangeReceiver extends BroadcastReceiver
{
	final ValritorApplication application;

	PackageChangeReceiver(ValritorApplication application)
	{
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The data URI has the form "package:a.b.c", and its scheme-specific part is "a.b.c".
		String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
		// 本程序自身的包变化不需要刷新
		if(pkg == null || pkg.equals(application.getPackageName()))
		{
			return;
		}
		application.sendBroadcast(new Intent("topmenu_broadcast"));
	}
}
