/*
 * Starts AlkSettingFeedBackActivity on click, using the context of the AlkSettingView given at
 * construction. The intent carries no extras.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkSettingFeedBackActivity;

class FeedbackClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    FeedbackClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(settingView.context, AlkSettingFeedBackActivity.class);
        settingView.context.startActivity(i);
    }
}
