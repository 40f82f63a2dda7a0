/*
 * Finishes AlkSettingTurnActivity when its view is clicked, closing the turn settings screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class TurnFinishListener implements View.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnFinishListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
