/*
 * Builds a plain-text export of the selected reminders, sends it as the "CONTENT" extra to
 * whichever activity handles the action "tallaLio.easynote.stuffnreminder", and then closes the
 * export screen.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class BachExportShareListener implements View.OnClickListener { 
  BachExportShareListener(final EasyNotePromptBachExportActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    Intent it = new Intent(
        "tallaLio.easynote.stuffnreminder");
    StringBuffer sb_short = new StringBuffer();
    // The loop walks selectedFlags, so every index it reaches must also exist in easyNoteList;
    // null models are skipped.
    for( int i = 0; i < activity.selectedFlags.length; i++ )
    {
      if( activity.selectedFlags[i] )
      {
        ReminderModel model = (ReminderModel)activity.easyNoteList.get(i);
        if( null != model )
        {
          // Each selected item adds a prefixed taskName line, then a prefixed taskContent line and
          // a blank line.
          sb_short.append("标题:" + model.taskName + "\n");
          sb_short.append("内容:" + model.taskContent + "\n\n");
        }
      }
    }
    it.putExtra("CONTENT", sb_short.toString());
    activity.startActivity(it);
    // finish() follows startActivity, so the export screen closes behind the receiving activity.
    activity.finish();
  }
  
  final EasyNotePromptBachExportActivity activity;
}
