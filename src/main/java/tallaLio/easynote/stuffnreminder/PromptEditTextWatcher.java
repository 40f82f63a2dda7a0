/*
 * Watches a text field on the edit screen. Every change marks the activity as modified and
 * unsaved. It also switches the hint icon and hint text colour between a filled look and an empty
 * look, depending on whether the field has text.
 */
package tallaLio.easynote.stuffnreminder;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

class PromptEditTextWatcher implements TextWatcher {
  PromptEditTextWatcher(final EasyNotePromptEditActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    activity.modified = true;
    activity.saved = false;
    // Any non-empty text gives colour (90, 186, 255) and hintIconFilled; clearing the field
    // restores (169, 169, 169) and hintIconEmpty. Both views are looked up on every change, so
    // they must be present in the activity's layout.
    if (text.length() > 0) {
      ((TextView)activity.findViewById(R.id.hintText)).setTextColor(Color.rgb(90, 186, 255));
      ((ImageView)activity.findViewById(R.id.hintIcon)).setImageResource(R.drawable.hintIconFilled);
    }
    else
    {
      ((ImageView)activity.findViewById(R.id.hintIcon)).setImageResource(R.drawable.hintIconEmpty);
      ((TextView)activity.findViewById(R.id.hintText)).setTextColor(Color.rgb(169, 169, 169));
    }
  }

  @Override
  public void beforeTextChanged(CharSequence argCs, int start, int count, int after) {
    activity.saved = false;    
  }

  @Override
  public void afterTextChanged(Editable editable) {
    activity.saved = false;    
  }
  
  final EasyNotePromptEditActivity activity;
}
