/*
 * Dialog button handler that closes the sex selection dialog, which the account screen manages
 * under dialog id 0.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class DismissSexDialogListener implements DialogInterface.OnClickListener {
    final AlkModifyAccountActivity activity;

    DismissSexDialogListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(0);
    }
}
