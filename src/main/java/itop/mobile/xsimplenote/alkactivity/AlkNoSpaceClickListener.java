/*
 * On tap, shows the alk_no_space_2 string as a toast and then closes the CustomAlertDialog it was
 * built with.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

final class AlkNoSpaceClickListener implements android.view.View.OnClickListener {

    AlkNoSpaceClickListener(AlkMainActivity alkmainactivity, CustomAlertDialog customalertdialog) {
        activity = alkmainactivity;
        dialog = customalertdialog;
    }

    final AlkMainActivity activity;
    public void onClick(View view) {
        // The toast is raised through AlkMainActivity before the dismiss, so it does not depend on
        // the dialog.
        AppUtils.showToast(activity.getString(R.string.alk_no_space_2), activity);
        dialog.dismiss();
    }
    private final CustomAlertDialog dialog;
}
