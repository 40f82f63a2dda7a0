/*
 * Dismisses the dialog first and then calls the view's shareApp, so the share flow starts only
 * once the dialog has been closed.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DismissAndRefreshClickListener implements View.OnClickListener {
    final AlkBehindView view;
    private final CustomAlertDialog dialog;

    DismissAndRefreshClickListener(AlkBehindView view, CustomAlertDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.view.shareApp();
    }
}
