/*
 * Removes an inserted text box from the container when the delete key arrives while the box is
 * empty, and removes its entry from textViews by view id. It returns false so the edit text also
 * handles the key.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class PicMenuBackspaceKeyListener implements View.OnKeyListener{

    PicMenuBackspaceKeyListener(PicMenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so both press and release of the delete key pass this
        // test.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            TextNoteEditText temp = (TextNoteEditText) v;
            if (TextUtils.isEmpty(temp.getText())) {
                owner.activity.container.removeView(temp);
                owner.activity.textViews.remove(temp.getId());
            }
        }
        // Returning false lets the default delete handling still run.
        return false;
    }
    final PicMenuActionListener owner;
}
