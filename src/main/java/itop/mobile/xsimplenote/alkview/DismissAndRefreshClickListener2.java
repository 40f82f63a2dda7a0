/*
 * Dialog button handler that closes the dialog first and then asks the main view to share its
 * content.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

/**
 * AlkMainView listener
 */
class DismissAndRefreshClickListener2 implements View.OnClickListener {

    final AlkMainView mainView;
    /**
     * Dialog passed in by the creator; this listener only dismisses it.
     */
    private final CustomAlertDialog dialog;

    DismissAndRefreshClickListener2(AlkMainView mainView, CustomAlertDialog dialog) {
        this.mainView = mainView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        mainView.shareContent();
    }
}
