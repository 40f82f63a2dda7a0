/*
 * Starts the edit screen for a new reminder from the list screen, passing the list's finishTime as
 * the "fromActivityII" extra.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;

class PromptListAddListener implements View.OnClickListener {
  PromptListAddListener(final EasyNotePromptListIIActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View argView) {
    Intent intent = new Intent(activity, EasyNotePromptEditActivity.class);
    new SimpleDateFormat("yyyy-MM-dd");
    // The edit screen receives the finishTime value itself, not a formatted string.
    intent.putExtra("fromActivityII", activity.finishTime);
    activity.startActivity(intent);
  }
  
  final EasyNotePromptListIIActivity activity;
}
