/*
 * Passes dialog number 1 and the index of the chosen button or item to
 * AlkSettingTurnActivity.saveSettingIndex; TurnChoiceTwoListener does the same for dialog 2.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class TurnChoiceOneListener implements
        android.content.DialogInterface.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnChoiceOneListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.saveSettingIndex(1, whichButton);
    }
}
