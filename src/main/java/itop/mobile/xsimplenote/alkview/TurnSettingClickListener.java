/*
 * Starts AlkSettingTurnActivity on click from the setting view's context. The intent carries no
 * extras and no state changes.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkSettingTurnActivity;

class TurnSettingClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    TurnSettingClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(settingView.context, AlkSettingTurnActivity.class);
        settingView.context.startActivity(i);
    }
}
