/*
 * Hides the account view's update badge, broadcasts HIDE_UPDATE_ICON and starts AlkBehindActivity,
 * the same steps SettingButtonListener takes for the settings button.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkBehindActivity;

class FinishClickListener implements View.OnClickListener {
    final AccountView accountView;
    FinishClickListener(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
        accountView.findViewById(R.id.update_setting_icon).setVisibility(View.GONE);
        accountView.context.sendBroadcast(new Intent("HIDE_UPDATE_ICON"));
        Intent intent = new Intent(accountView.context, AlkBehindActivity.class);
        accountView.context.startActivity(intent);
    }
}
