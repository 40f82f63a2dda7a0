/*
 * Starts AlkSettingDayNightActivity on click from the setting view's context. The intent carries
 * no extras and no state of its own changes.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkSettingDayNightActivity;

class DayNightClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    DayNightClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(settingView.context, AlkSettingDayNightActivity.class);
        settingView.context.startActivity(i);
    }
}
