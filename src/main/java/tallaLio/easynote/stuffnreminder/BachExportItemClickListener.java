/*
 * Toggles export selection for a tapped row. Selection state is kept in the activity's
 * selectedFlags array, which uses the same index as easyNoteList, and the row's checkbox icon is
 * redrawn from that array.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class BachExportItemClickListener implements AdapterView.OnItemClickListener {
  BachExportItemClickListener(final EasyNotePromptBachExportActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> argParent, View argView,
      int which, long id) {
    // Trace of the tapped position on standard output.
    System.out.println("bach 点击位置 " + which);
    ReminderModel model = (ReminderModel)activity.easyNoteList.get(which);
    // The flag flips before the null check, so it changes even for a null model; selectedFlags
    // must have at least as many entries as there are rows.
    activity.selectedFlags[which] = !activity.selectedFlags[which];
    if (null != model) {      
      ImageView imgViewSel = (ImageView)argView.findViewById(R.id.selectIcon);
      if (imgViewSel != null) {
        if( activity.selectedFlags[which] )
        {
          imgViewSel.setImageResource(R.drawable.checkboxChecked);
        }
        else
        {
          imgViewSel.setImageResource(R.drawable.checkboxUnchecked);
        }
      }
      // Stores the same model back; the selection itself lives only in selectedFlags.
      activity.easyNoteList.set(which, model);
    }
  }
  
  final EasyNotePromptBachExportActivity activity;
}
