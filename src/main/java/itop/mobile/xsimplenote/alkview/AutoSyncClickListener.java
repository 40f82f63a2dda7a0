/*
 * Starts AlkSettingAutoSyncActivity on click, using the context held by the AlkSettingView passed
 * in at construction. Nothing else changes.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkSettingAutoSyncActivity;

class AutoSyncClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    AutoSyncClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(settingView.context, AlkSettingAutoSyncActivity.class);
        settingView.context.startActivity(i);
    }
}
