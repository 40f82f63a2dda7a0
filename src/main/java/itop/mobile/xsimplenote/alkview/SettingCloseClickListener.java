/*
 * Closes the settings screen by finishing the activity behind the setting view's context. That
 * context must be an Activity for the cast to succeed.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.View;

class SettingCloseClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    SettingCloseClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) settingView.context;
        activity.finish();
    }
}
