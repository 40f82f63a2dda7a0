/*
 * Update-now button: dismisses the dialog, then starts SoftUpdateService using the main view's
 * context.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.softupdate.SoftUpdateService;

/**
 * AlkMainView listener
 */
class UpdateNowClickListener implements View.OnClickListener {

    final AlkMainView mainView;
    private final CustomAlertDialog dialog;

    UpdateNowClickListener(AlkMainView mainView, CustomAlertDialog dialog) {
        this.mainView = mainView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The intent is explicit, naming the service class directly, so no intent filter is
        // needed.
        Intent service = new Intent(mainView.context, SoftUpdateService.class);
        mainView.context.startService(service);
    }
}
