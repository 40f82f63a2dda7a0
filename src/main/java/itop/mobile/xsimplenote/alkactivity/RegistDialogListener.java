/*
 * Click handler that asks the registration activity to show its managed dialog with id 0.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class RegistDialogListener implements View.OnClickListener {
    final AlkRegistIIActivity activity;

    RegistDialogListener(AlkRegistIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0);
    }
}
