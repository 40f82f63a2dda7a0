/*
 * Timer task that recomputes the service's night mode and then broadcasts "day_night_change_flag"
 * with the new value under "day_model_flag"; the update must come first so the broadcast carries
 * the fresh value.
 */
package itop.mobile.xsimplenote.service;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 定时更新日夜模式并发送广播
 */
class DayNightTimerTask extends TimerTask {
	final DayNightChangeService service;

	DayNightTimerTask(DayNightChangeService sv) {
		super();
		service = sv;
	}

	@Override
	public void run() {
		service.updateNightMode();

		// 发送夜间模式变化的广播
		Intent intent = new Intent("day_night_change_flag");
		intent.putExtra("day_model_flag", service.nightMode);
		service.sendBroadcast(intent);
	}
}
