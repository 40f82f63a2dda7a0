/*
 * Flips the overturn setting on a tap, updating the icon, label and toast, and saves the new value
 * into the application's settings.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class OverturnClickListener implements View.OnClickListener {

    final AlkBehindView view;

    OverturnClickListener(AlkBehindView world) {
        view = world;
    }

    @Override
    public void onClick(View v) {
        // The UI branches on the old value and the flag is flipped afterwards; for example,
        // turnOpen true shows the close title and ends up saved as "false".
        if (view.turnOpen) {
            view.turnOpenIcon.setBackgroundResource(R.drawable.alk_behind_setting_turn_selector);
            view.turnOpenText.setText(view.context.getString(R.string.alk_turn_close_title));
            AlkBehindView.showToast(view.context.getString(R.string.alk_turn_close), view.context);
        } else {
            view.turnOpenIcon.setBackgroundResource(R.drawable.ej_fanzhuan_h);
            view.turnOpenText.setText(view.context.getString(R.string.alk_turn_open_title));
            AlkBehindView.showToast(view.context.getString(R.string.alk_turn_open), view.context);
        }
        view.turnOpen = !view.turnOpen;

        view.settingInfo = ValritorApplication.getInstance().getSettingInfo();
        // String.valueOf stores the flag as the string "true" or "false".
        view.settingInfo.overturnOpenFlag = String.valueOf(view.turnOpen);
        ValritorApplication.getInstance().saveSettings(view.settingInfo);
    }
}
