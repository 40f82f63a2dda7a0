/*
 * Opens an AlertDialog that lists R.array.array_turn_into as a single-choice list, with item 0
 * checked each time it is shown. Picking an item goes to TurnAppNameChoiceListener. The dialog's
 * only button uses the cancel label and TurnIntoCancelListener.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.AlertDialog;
import android.view.View;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class TurnIntoDialogListener implements View.OnClickListener {
    final AlkSettingTurnActivity activity;

	TurnIntoDialogListener(AlkSettingTurnActivity activity) {
        this.activity = activity;
	}

    @Override
	public void onClick(View v) {

		EJ_SettingInfo setting = ValritorApplication.getInstance()
				.getSettingInfo();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.dlg_icon)
				.setTitle(R.string.alk_turn_into_setting)
				.setSingleChoiceItems(R.array.array_turn_into, 0,
						new TurnAppNameChoiceListener(this))
				.setPositiveButton(R.string.cancel_string,
						new TurnIntoCancelListener(this));
		builder.create().show();
	}
}
