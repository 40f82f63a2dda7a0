/*
 * Click handler that opens dialog 1, the education choice that EducationSelectedListener and
 * DismissEducationDialogListener close.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ShowEducationDialogListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    ShowEducationDialogListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(1);
    }
}
