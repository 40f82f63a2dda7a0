/*
 * Finishes the first-run guide. It sets firstTime to 0 in the shared settings and saves them,
 * starts the main activity, and then finishes the guide so that it leaves the back stack.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;

class GuideFinishListener implements View.OnClickListener {
    final AlkGuideActivity activity;
    GuideFinishListener(AlkGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 进入主页
        EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
        // Saving firstTime as 0 before leaving records that the guide has been completed.
        settingInfo.firstTime = 0;
        ValritorApplication.getInstance().saveSettings(settingInfo);
        Intent intent = new Intent(activity, AlkMainActivity.class);
        activity.startActivity(intent);
        // 移除引导页
        activity.finish();
    }
}
