/*
 * Positive-button handler for the batch-delete confirmation dialog: it deletes the selected items
 * through the activity, shows the deleted toast and then dismisses the dialog.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.DialogInterface;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

class BachDelConfirmListener implements DialogInterface.OnClickListener {
  BachDelConfirmListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Deletion runs first, so the toast appears only after deleteSelected returns.
    activity.deleteSelected();
    CommonUtils.showToast(activity.getString(R.string.deletedMessage), activity);
    dialog.dismiss();
  }
  
  final EasyNoteBachDelActivity activity;
}
