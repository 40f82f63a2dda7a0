/*
 * Passes dialog number 2 and the index of the chosen button or item to
 * AlkSettingTurnActivity.saveSettingIndex; TurnChoiceOneListener does the same for dialog 1.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class TurnChoiceTwoListener implements
        android.content.DialogInterface.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnChoiceTwoListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.saveSettingIndex(2, whichButton);
    }
}
