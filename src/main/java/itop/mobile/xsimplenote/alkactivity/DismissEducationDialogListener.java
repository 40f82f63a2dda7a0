/*
 * Dialog button handler that closes the account screen's education dialog, which is managed under
 * dialog id 1.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class DismissEducationDialogListener implements DialogInterface.OnClickListener {
    final AlkModifyAccountActivity activity;

    DismissEducationDialogListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(1);
    }
}
