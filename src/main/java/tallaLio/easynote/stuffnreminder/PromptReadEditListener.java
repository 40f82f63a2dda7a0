/*
 * Switches from reading to editing: it starts the edit screen with the current reminder as "data"
 * and "readMenu" as "fromBrowse", then finishes the read screen so back does not return to it.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

class PromptReadEditListener implements View.OnClickListener {
  PromptReadEditListener(final EasyNotePromptReadActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(
        activity, EasyNotePromptEditActivity.class);
    intent.putExtra("data", activity.reminder);
    intent.putExtra("fromBrowse", "readMenu");
    activity.startActivity(intent);
    activity.finish();
  }
  
  final EasyNotePromptReadActivity activity;
}
