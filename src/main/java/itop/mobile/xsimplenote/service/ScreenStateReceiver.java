/*
 * Stops sensor listening in the owning SensorService when the screen turns off and resumes it when
 * the screen turns on; other actions and a null intent are ignored.
 */
package itop.mobile.xsimplenote.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕开关的广播：灭屏时停止摇一摇检测，亮屏时重新开始
 */
class ScreenStateReceiver extends BroadcastReceiver {
	final SensorService service;

	ScreenStateReceiver(SensorService sv) {
		super();
		service = sv;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			service.unregisterSensor();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			service.registerSensor();
		}
	}
}
