/*
 * Removes an inserted text view when the delete key is pressed while it is empty, taking it out of
 * both the container and the textViews map.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class TextEditKeyListener implements View.OnKeyListener {
    final TextEditMenuCallback owner;

    TextEditKeyListener(TextEditMenuCallback owner) {
        this.owner = owner;
    }

	@Override
	public boolean onKey(View view, int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_DEL) {
			TextNoteEditText textNote = (TextNoteEditText) view;
			if (TextUtils.isEmpty(textNote.getText())) {
				owner.activity.container.removeView(textNote);
				owner.activity.textViews.remove(textNote);
			}
		}
		// Returning false lets the delete key event continue to the view's default handling.
		return false;
	}
}
