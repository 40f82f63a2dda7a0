/*
 * Dialog button handler on the account editing screen that clears the datePicked flag before
 * dismissing the dialog that fired it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class ClearFlagAndDismissListener implements DialogInterface.OnClickListener {
    final AlkModifyAccountActivity activity;

    ClearFlagAndDismissListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.datePicked = false;
        dialog.dismiss();
    }
}
