/*
 * Toggles selection when a batch-delete row is tapped. The model's bSelectFlag is flipped in
 * place, the row's checkbox icon is redrawn to match, and the model is stored back at the same
 * position.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class BachDelItemClickListener implements
AdapterView.OnItemClickListener {
  BachDelItemClickListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> argParent, View argView,
      int argPosition, long id) {
    // argPosition indexes easyNoteList directly, so the list must match the adapter's rows; a null
    // entry is ignored.
    ReminderModel model = (ReminderModel)activity.easyNoteList.get(argPosition);
    if (null != model) {
      model.bSelectFlag = !model.bSelectFlag;
      // A row without selectIcon still changes state; only the icon update is skipped.
      ImageView imgViewSel = (ImageView) argView.findViewById(R.id.selectIcon);
      if (imgViewSel != null) {
        if (model.bSelectFlag) {
          imgViewSel.setImageResource(R.drawable.checkboxChecked);
        }
        else {
          imgViewSel.setImageResource(R.drawable.checkboxUnchecked);
        }
      }
      activity.easyNoteList.set(argPosition, model);
    }
  }
  
  final EasyNoteBachDelActivity activity;
}
