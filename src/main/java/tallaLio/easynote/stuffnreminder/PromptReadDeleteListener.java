/*
 * Positive-button handler for the read screen's delete dialog: it deletes the model captured at
 * construction, shows the deleted message, dismisses the dialog and closes the read screen.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.DialogInterface;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class PromptReadDeleteListener implements
DialogInterface.OnClickListener {
  PromptReadDeleteListener(final EasyNotePromptReadActivity argActivity,
      final ReminderModel model) {
    this.activity = argActivity;
    this.model = model;
  }
  
  @Override
  public void onClick(DialogInterface d, int which) {
    activity.delete(model);
    activity.showMessage(activity.getString(R.string.deletedMessage));
    // The dialog is dismissed before finish, so it is closed before its activity goes away.
    d.dismiss();
    activity.finish();
  }
  
  final EasyNotePromptReadActivity activity;
  private final ReminderModel model;
}
