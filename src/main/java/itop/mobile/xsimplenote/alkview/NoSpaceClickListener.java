/*
 * Confirms the no-space dialog by showing the alk_no_space_2 toast and closing the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class NoSpaceClickListener implements View.OnClickListener {
    final AlkMainView mainView;
    private final CustomAlertDialog dialog;

    NoSpaceClickListener(AlkMainView f1, CustomAlertDialog f2) {
        this.mainView = f1;
        this.dialog = f2;
    }

    public void onClick(View arg2) {
        AppUtils.showToast(this.mainView.context.getString(R.string.alk_no_space_2), this.mainView.context);
        this.dialog.dismiss();
    }
}
