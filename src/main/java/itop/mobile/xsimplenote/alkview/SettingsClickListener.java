/*
 * Opens the storage dialog and closes the current dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class SettingsClickListener implements View.OnClickListener {
    final AlkMainView mainView;
    private final CustomAlertDialog dialog;

    SettingsClickListener(AlkMainView f1, CustomAlertDialog f2) {
        this.mainView = f1;
        this.dialog = f2;
    }

    public void onClick(View arg3) {
        // The new dialog uses the application instance as its context and the NoTitleDlg style.
        new StorageDialog2(ValritorApplication.getInstance(), R.style.NoTitleDlg).show();
        this.dialog.dismiss();
    }
}
