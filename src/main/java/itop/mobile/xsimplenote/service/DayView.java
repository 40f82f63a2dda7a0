/*
 * Reacts to a "POPUP_DIALOG" broadcast by starting the prompt dialog activity. It reads the prompt
 * from the extra named by the service's dataKey and forwards it as "data", together with a
 * "newPrompt" marker.
 */
package itop.mobile.xsimplenote.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.view.EasyNotePromptDlg;

import java.io.Serializable;

/**
 * 提醒时间到达时收到 "POPUP_DIALOG" 广播，以新任务打开提醒对话框并带上该条提醒数据
 */
class DayView extends BroadcastReceiver {

	final PromptService service;

	DayView(PromptService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("POPUP_DIALOG".equals(intent.getAction())) {
			Intent it = new Intent(service, EasyNotePromptDlg.class);
			Serializable o = intent.getSerializableExtra(service.dataKey);
			// An extra of any other type is ignored, while a missing one still opens the dialog
			// with null data.
			if (o == null || o instanceof EasyNotePromptModel) {
				EasyNotePromptModel model = (EasyNotePromptModel) o;
				// NEW_TASK lets the service context start the activity, and MULTIPLE_TASK gives
				// each prompt its own task.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				it.putExtra("data", model);
				it.putExtra("newPrompt", "newPrompt");
				service.startActivity(it);
			}
		}
	}
}
