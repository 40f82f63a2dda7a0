/*
 * Opens the stored message string as a web page in the menu view's context, then dismisses the
 * dialog given at construction.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.util.AppUtils;

class MessageClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;
  private final CustomAlertDialog dialog;
  private final String message;

  MessageClickListener(AlkTopMenuView alkTopMenuView, String message2, CustomAlertDialog dialog2) {
    menuView = alkTopMenuView;
    message = message2;
    dialog = dialog2;
  }

  public void onClick(View view) {
    // The field named message is used as the page address.
    AppUtils.openWebPage(message, menuView.context);
    dialog.dismiss();
  }
}
