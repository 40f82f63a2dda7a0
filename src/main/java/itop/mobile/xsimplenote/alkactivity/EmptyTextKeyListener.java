/*
 * Watches the delete key on a text field added in the edit screen, and removes the field from the
 * content container once its text is empty.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

class EmptyTextKeyListener implements View.OnKeyListener {
    final NoteEditItemMenuListener owner;

    EmptyTextKeyListener(NoteEditItemMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DEL:
            final AlkNoteEditText editText = (AlkNoteEditText) v;
            final Editable text = editText.getText();

            // Only an empty or null text triggers removal; a delete on a field that still has text
            // is left to the field itself.
            if (TextUtils.isEmpty(text)) {
                owner.activity.contentContainer.removeView(editText);
                this.owner.activity.alkEditsById.remove(editText);
            }

            break;

        default:
            break;
        }
        // Returning false never consumes the key, so the normal delete handling still runs.
        return false;
    }
}
