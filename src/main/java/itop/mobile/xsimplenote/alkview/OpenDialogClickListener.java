/*
 * Replaces one dialog with another: it shows a new StorageDialog2 in the NoTitleDlg style, then
 * dismisses the dialog given at construction.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;

class OpenDialogClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;
  private final CustomAlertDialog dialog;

  OpenDialogClickListener(AlkTopMenuView alkTopMenuView, CustomAlertDialog dialog2) {
    menuView = alkTopMenuView;
    dialog = dialog2;
  }

  public void onClick(View paramView) {
    StorageDialog2 localNoStorageDialog = new StorageDialog2(menuView.context, R.style.NoTitleDlg);
    // The new dialog is shown before the old one closes.
    localNoStorageDialog.show();
    dialog.dismiss();
  }
}
