/*
 * Opens the batch-export screen with the forward animation, passing the list's finishTime as the
 * "finishTime" extra and printing that value to standard output as a trace.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;

class PromptListExportListener implements View.OnClickListener {
  PromptListExportListener(final EasyNotePromptListIIActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, EasyNotePromptBachExportActivity.class);
    new SimpleDateFormat("yyyy-MM-dd");
    intent.putExtra("finishTime", activity.finishTime);
    System.out.println("finishTime = " + activity.finishTime);
    activity.startActivity(intent);
    // Called after startActivity so that the animation applies to this launch rather than a later
    // one.
    activity.overridePendingTransition(R.animator.forward_enter, R.animator.forward_exit);
  }
  
  final EasyNotePromptListIIActivity activity; 
}
