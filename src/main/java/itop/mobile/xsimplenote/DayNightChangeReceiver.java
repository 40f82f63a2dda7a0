/*
 * Applies a day/night theme switch to an open ThemesActivity when the broadcast arrives.
 */
package itop.mobile.xsimplenote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收昼夜模式切换广播("day_night_change_flag", 由 DayNightTimerTask 发出), 实时改变界面主题
 */
class DayNightChangeReceiver extends BroadcastReceiver
{
	final ThemesActivity activity;

	DayNightChangeReceiver(ThemesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// If the extra is missing, the current mode is the default, so the receiver returns
		// without repainting.
		boolean mode = intent.getBooleanExtra("day_model_flag", activity.isNightMode());
		// 模式没有变化时不重绘
		if (mode == activity.isNightMode())
		{
			return;
		}
		// The mode is stored first so that the next broadcast compares against the new value.
		activity.nightMode = mode;
		// 与 ThemesActivity.onStart 的对应关系相同
		if (mode)
			activity.applyDayTheme();
		else
			activity.applyNightTheme();
	}
}
