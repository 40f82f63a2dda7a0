/*
 * Sex choice handler for dialog 0: position 0 selects male and any other position selects female,
 * the matching label is shown, then the dialog closes.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

import itop.mobile.xsimplenote.R;

class SexSelectedListener implements DialogInterface.OnClickListener {
    final AlkModifyAccountActivity activity;

    SexSelectedListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.isMale = true;
        } else
            activity.isMale = false;
        // For example, which 1 sets isMale false and shows the female string.
        activity.sexView.setText(activity.isMale ? activity
                .getString(R.string.register_sex_male_str) : activity
                .getString(R.string.register_sex_female_str));
        activity.dismissDialog(0);
    }
}
