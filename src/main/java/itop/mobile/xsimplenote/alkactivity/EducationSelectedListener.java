/*
 * Education choice handler: the tapped position picks an entry from the string array for the
 * education view, then dialog 1 is closed.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

import itop.mobile.xsimplenote.R;

class EducationSelectedListener implements DialogInterface.OnClickListener {
    final AlkModifyAccountActivity activity;

    EducationSelectedListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used directly as an index, so a position beyond the array's length throws.
        String[] shuoshi = activity.getResources().getStringArray(
                R.array.array_xuexing);
        activity.educationView.setText(shuoshi[which]);

        activity.dismissDialog(1);
    }
}
