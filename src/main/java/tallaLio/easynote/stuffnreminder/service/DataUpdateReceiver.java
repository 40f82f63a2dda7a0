/*
 * Passes a data-update broadcast on to its owning PromptService, which reloads reminders and
 * replaces every scheduled alarm. PromptService registers it for the PROMPT_UPDATE action.
 */
package tallaLio.easynote.stuffnreminder.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DataUpdateReceiver extends BroadcastReceiver {
    final PromptService service;

    DataUpdateReceiver(PromptService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("数据更新 ！");
        this.service.reloadAndReschedule();
    }
}
