/*
 * Calls PromptService.reloadPrompts on its service for every broadcast it receives, without
 * examining the intent's action.
 */
package itop.mobile.xsimplenote.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 "PROMPT_UPDATE" 广播(过滤条件在注册处设定)后重新读取提醒数据并重新设定alarm
 */
class PromptUpdateReceiver extends BroadcastReceiver {

	final PromptService service;

	PromptUpdateReceiver(PromptService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("数据更新 ！");
		PromptService.reloadPrompts(this.service);
	}
}
