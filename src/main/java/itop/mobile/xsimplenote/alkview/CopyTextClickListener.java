/*
 * Button handler that passes its stored text and the view's context to AppUtils.openWebPage, then
 * dismisses the dialog the button belongs to.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.util.AppUtils;

class CopyTextClickListener implements View.OnClickListener {
    final AlkBehindView view;
    private final String text;
    private final CustomAlertDialog dialog;

    CopyTextClickListener(AlkBehindView view, String text, CustomAlertDialog dialog) {
        this.view = view;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openWebPage(this.text, this.view.context);
        this.dialog.dismiss();
    }
}
