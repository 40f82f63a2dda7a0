/*
 * Closes the custom alert dialog given at construction whenever the view it is attached to is
 * clicked.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DialogDismissClickListener2 implements View.OnClickListener {
  final AlkTopMenuView menuView;
  private final CustomAlertDialog dialog;

  DialogDismissClickListener2(AlkTopMenuView alkTopMenuView, CustomAlertDialog dialog2) {
    menuView = alkTopMenuView;
    dialog = dialog2;
  }

  public void onClick(View v) {
    dialog.dismiss();
  }
}
