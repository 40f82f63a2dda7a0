/*
 * Opens the description dialog activity for the reminder being read, passing it as the "data"
 * extra and "fromBrowse" as the "parentType" extra.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.view.EasyNotePromptDesDlg;

class PromptReadDescListener implements View.OnClickListener {
  PromptReadDescListener(final EasyNotePromptReadActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    Intent intent = new Intent(
        activity, EasyNotePromptDesDlg.class);
    intent.putExtra("data", activity.reminder);
    intent.putExtra("parentType", "fromBrowse");
    // The read screen stays open behind the dialog, unlike PromptReadEditListener, which finishes
    // it.
    activity.startActivity(intent);
  }
  
  final EasyNotePromptReadActivity activity;
}
