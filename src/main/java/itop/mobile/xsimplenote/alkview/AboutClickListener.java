/*
 * Opens the about screen on click by starting AlkAboutActivity from the AlkSettingView's context.
 * That context must be able to start activities.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkAboutActivity;

class AboutClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    AboutClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(settingView.context, AlkAboutActivity.class);
        settingView.context.startActivity(i);
    }
}
