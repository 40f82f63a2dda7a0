/*
 * Shows the alk_no_space_2 message as a toast, then dismisses the dialog given at construction.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class NoSpaceClickListener2 implements View.OnClickListener {
  final AlkTopMenuView menuView;
  private final CustomAlertDialog dialog;

  NoSpaceClickListener2(AlkTopMenuView alkTopMenuView, CustomAlertDialog dialog2) {
    menuView = alkTopMenuView;
    dialog = dialog2;
  }

  public void onClick(View v) {
    // The toast uses the menu view's context, not the dialog's, so closing the dialog right after
    // does not affect it.
    AppUtils.showToast(menuView.context.getString(R.string.alk_no_space_2), menuView.context);
    dialog.dismiss();
  }
}
