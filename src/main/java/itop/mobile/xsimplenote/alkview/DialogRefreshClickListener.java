/*
 * On click, removes the activity's managed dialog with id 0 and then shows it again, so the dialog
 * is built anew rather than reused.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.View;

class DialogRefreshClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    DialogRefreshClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) settingView.context;
        activity.removeDialog(0);
        activity.showDialog(0);
    }
}
