/*
 * Click handler that opens dialog 0, the sex choice later closed by SexSelectedListener or
 * DismissSexDialogListener.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ShowSexDialogListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    ShowSexDialogListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(0);
    }
}
