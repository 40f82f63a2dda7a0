/*
 * Handles the sex choice dialog on the second registration screen. Item 0 selects male and any
 * other index selects female; the label shows the matching string and account.sex becomes 1 or 0.
 * Managed dialog 0 is then dismissed.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

import itop.mobile.xsimplenote.R;

class SexChoiceDialogListener implements DialogInterface.OnClickListener {

	final AlkRegistIIActivity activity;

	SexChoiceDialogListener(AlkRegistIIActivity a) {
		activity = a;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0) {//男
			activity.sexSelected = true;
		} else {//女
			activity.sexSelected = false;
		}
		activity.sexView.setText(
				activity.sexSelected?activity.getString(R.string.register_sex_male_str):activity.getString(R.string.register_sex_female_str));
		// For example, which 1 gives sexSelected false, the female label and sex 0.
		activity.account.sex = activity.sexSelected?1:0;
		activity.dismissDialog(0);
	}
}
