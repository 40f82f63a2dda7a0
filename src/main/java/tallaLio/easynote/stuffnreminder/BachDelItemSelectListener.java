/*
 * Gives the same tap-to-toggle behaviour as the batch-delete item click listener: it flips
 * bSelectFlag on the tapped model and sets the checked or unchecked checkbox image to match.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class BachDelItemSelectListener implements AdapterView.OnItemClickListener{
  BachDelItemSelectListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> argParent, View argView,
      int argPosition, long id) {
    // The position must be a valid index into easyNoteList; a null model leaves both the flag and
    // the icon untouched.
    ReminderModel model = (ReminderModel)activity.easyNoteList.get(argPosition);
    if (null != model) {
      model.bSelectFlag = !model.bSelectFlag;
      ImageView imgViewSel = (ImageView) argView.findViewById(R.id.selectIcon);
      if (imgViewSel != null) {
        if (model.bSelectFlag) {
          imgViewSel.setImageResource(R.drawable.checkboxChecked);
        }
        else {
          imgViewSel.setImageResource(R.drawable.checkboxUnchecked);
        }
      }
      // Writes the same object back, so the list holds the updated flag for later deletion.
      activity.easyNoteList.set(argPosition, model);
    }
  }
  
  final EasyNoteBachDelActivity activity;
}
