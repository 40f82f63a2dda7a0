/*
 * Key listener put on text editors that the delete menu inserts. When delete is pressed on an
 * editor with no text, that editor is removed from the editor container and from the activity's
 * editor collection.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

class NewNoteDeleteKeyListener
        implements View.OnKeyListener {
    final NewNoteDeleteMenuListener owner;

    NewNoteDeleteKeyListener(NewNoteDeleteMenuListener action) {
        owner = action;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            AlkNoteEditText empty = (AlkNoteEditText) view;
            if (TextUtils.isEmpty(empty.getText())) {
                owner.activity.editorContainer.removeView(empty);
                owner.activity.alkEditors.remove(empty);
            }
        }
        // Returning false lets the editor still handle the key itself.
        return false;
    }
}
