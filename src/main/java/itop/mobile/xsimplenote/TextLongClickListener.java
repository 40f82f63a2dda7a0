/*
 * Handles a long press on a text view in the note editor. It marks that view as the selected text
 * view and opens the sketch operation menu.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class TextLongClickListener implements View.OnLongClickListener {
    final EJ_NoteEditActivity activity;
	private final TextNoteEditText textNote;

	TextLongClickListener(EJ_NoteEditActivity activity, TextNoteEditText textNote) {
		this.activity = activity;
		this.textNote = textNote;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.selectedTextView = textNote;
		activity.showSketchOperMenu(v);
		// Returning true consumes the long press, so the view's own default long-press handling
		// does not run.
		return true;
	}
}
