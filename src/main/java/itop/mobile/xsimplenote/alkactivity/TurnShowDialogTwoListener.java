/*
 * Asks AlkSettingTurnActivity to show its managed dialog with id 2, which Activity builds through
 * onCreateDialog the first time.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class TurnShowDialogTwoListener implements View.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnShowDialogTwoListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(2);
    }
}
