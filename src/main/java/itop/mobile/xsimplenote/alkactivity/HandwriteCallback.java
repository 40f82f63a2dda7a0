/*
 * Forwards events from the handwriting panel to the edit activity. Finishing a glyph, delete,
 * space, newline, the color button, touching the sketch area and picking a color each map to one
 * activity call.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.text.Editable;

import valritor.note.view.EJ_HandwriteView;

/**
 * 处理HandwriteView中的回调.
 */
class HandwriteCallback implements EJ_HandwriteView.HandwriteListener {

	/**
	 * 当前 的 AlkNoteEditActivity
	 */
	final AlkNoteEditActivity activity;

	HandwriteCallback(AlkNoteEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// The glyph is stored and inserted at once, through the auto-commit's path.
		activity.sketchView.commitNow();
	}

	@Override
	public void onColorClick() {
		activity.hideSketchView();
	}

	@Override
	public void onDeleteClick() {
		activity.deleteCharBeforeCursor();
	}

	@Override
	public void onSpaceClick() {
		activity.recordSketchErase();
	}

	@Override
	public void onLineClick() {
		activity.insertNewline();
	}

	@Override
	public void onSketchTouch() {
		activity.insertSketchImage(true);
	}

	@Override
	public void onColorSelected() {
		// Picking a color appends a newline at the end of the focused edit's text, not at its
		// cursor. Without a focused edit nothing happens.
		if (activity.focusedTextEdit != null) {
			Editable etext = activity.focusedTextEdit.getText();
			etext.append("\n");
		}
	}
}
