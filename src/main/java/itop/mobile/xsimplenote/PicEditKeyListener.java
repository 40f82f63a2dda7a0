package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

/**
 * Removes an empty editor added by PicMenuListener when delete is pressed on it.
 */
class PicEditKeyListener implements View.OnKeyListener {
    final PicMenuListener owner;

    PicEditKeyListener(PicMenuListener owner) {
        this.owner = owner;
    }

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			AlkNoteEditText text = (AlkNoteEditText) view;
			if (TextUtils.isEmpty(text.getText())) {
				owner.activity.editorContainer.removeView(text);
				// The map is keyed by view id when filled, so the view id is passed as the key.
				owner.activity.alkEditors.remove(text.getId());
			}
		}
		// Returning false lets the delete key still reach the editor's default handling.
		return false;
	}
}
