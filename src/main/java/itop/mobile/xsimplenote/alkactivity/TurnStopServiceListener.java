/*
 * Stops SensorService with an intent that names both the class and an action string, then shows a
 * toast with the start_success string. stopService simply returns false when the service is not
 * running, so repeated clicks only show the toast again.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.service.SensorService;
import itop.mobile.xsimplenote.util.AppUtils;

class TurnStopServiceListener implements View.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnStopServiceListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        Intent intent1 = new Intent(activity, SensorService.class);
        intent1.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
        activity.stopService(intent1);
        AppUtils.showToast(activity.getString(R.string.start_success), activity);
    }
}
