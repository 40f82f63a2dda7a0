/*
 * Closes its CustomAlertDialog and then opens a StorageDialog2 over AlkMainActivity in the
 * NoTitleDlg style. The button it is attached to therefore swaps one dialog for the other.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.StorageDialog2;

class AlkMainDialogClickListener implements android.view.View.OnClickListener {

    AlkMainDialogClickListener(AlkMainActivity alkmainactivity, CustomAlertDialog customalertdialog) {
        super();
        activity = alkmainactivity;
        dialog = customalertdialog;
    }

    final AlkMainActivity activity;
    public void onClick(View view) {
        dialog.dismiss();
        StorageDialog2 storagedialog2 = new StorageDialog2(activity, R.style.NoTitleDlg);
        storagedialog2.show();
    }
    private final CustomAlertDialog dialog;
}
