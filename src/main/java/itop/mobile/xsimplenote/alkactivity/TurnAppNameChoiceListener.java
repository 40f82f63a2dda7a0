/*
 * Handles a pick in the turn-into single-choice list. Whatever item is chosen, it sets
 * overturnAppName to the string "1", saves the settings through the application, then closes the
 * dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;

class TurnAppNameChoiceListener implements DialogInterface.OnClickListener {
    final TurnIntoDialogListener owner;

    TurnAppNameChoiceListener(TurnIntoDialogListener owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(DialogInterface dialog, int whichButton) {
		EJ_SettingInfo setting = ValritorApplication.getInstance()
				.getSettingInfo();
        setting.overturnAppName = String.valueOf(1);
		ValritorApplication.getInstance().saveSettings(setting);
		dialog.dismiss();
	}
}
