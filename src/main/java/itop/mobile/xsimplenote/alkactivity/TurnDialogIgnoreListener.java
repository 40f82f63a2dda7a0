/*
 * Its onClick is empty, so a click changes no setting, and any closing of the dialog is left to
 * the dialog itself.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class TurnDialogIgnoreListener implements DialogInterface.OnClickListener {
    final AlkSettingTurnActivity activity;

    TurnDialogIgnoreListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
