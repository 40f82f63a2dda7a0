/*
 * Asks AlkSettingTurnActivity to show its managed dialog with id 1, which Activity builds through
 * onCreateDialog the first time.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class TurnShowDialogOneListener implements View.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnShowDialogOneListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1);
    }
}
