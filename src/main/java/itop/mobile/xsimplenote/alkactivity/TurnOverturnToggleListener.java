/*
 * Switches the overturn feature on or off for AlkSettingTurnActivity. Each click flips
 * overturnOpen and passes it to saveOverturnFlag with index 3. It then restyles the feature icon
 * and the on/off indicator, and enables or greys out the four dependent setting rows and the menu
 * layout. The new state is also written into the application's overturnOpenFlag setting as the
 * string "true" or "false" and saved.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class TurnOverturnToggleListener implements View.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnOverturnToggleListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so the save call and both branches below use the new state.
        activity.overturnOpen = !activity.overturnOpen;
        activity.saveOverturnFlag(3, activity.overturnOpen);
        if (activity.overturnOpen) {
            activity.findViewById(R.id.auto_change_icon).setBackgroundResource(
                    R.drawable.ej_setting_fanzhuan_h);
            activity.findViewById(R.id.auto_state).setBackgroundResource(
                    R.drawable.ej_setting_on);
            // Rows become clickable only while the feature is on; when it is off they also take
            // the grey background, so they look disabled and act disabled together.
            activity.intoSetting.setClickable(true);
            activity.speedSetting.setClickable(true);
            activity.valueSetting.setClickable(true);
            activity.serviceSetting.setClickable(true);
            activity.intoSetting
                    .setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
            activity.speedSetting
                    .setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
            activity.valueSetting
                    .setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
            activity.serviceSetting
                    .setBackgroundResource(R.drawable.alk_setting_kuang1_selector);
            activity.findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.auto_change_icon).setBackgroundResource(
                    R.drawable.ej_setting_fanzhuan);
            activity.findViewById(R.id.auto_state).setBackgroundResource(
                    R.drawable.ej_setting_off);
            activity.intoSetting.setClickable(false);
            activity.speedSetting.setClickable(false);
            activity.valueSetting.setClickable(false);
            activity.serviceSetting.setClickable(false);
            activity.intoSetting.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
            activity.speedSetting.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
            activity.valueSetting.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
            activity.serviceSetting.setBackgroundResource(R.drawable.ej_setting_zhenbg_hui);
            activity.findViewById(R.id.menu_layout).setVisibility(View.GONE);
        }
        // For example, turning the feature off stores overturnOpenFlag as "false", the result of
        // String.valueOf on the boolean.
        EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
        settingInfo.overturnOpenFlag = String.valueOf(activity.overturnOpen);
        ValritorApplication.getInstance().saveSettings(settingInfo);
    }
}
