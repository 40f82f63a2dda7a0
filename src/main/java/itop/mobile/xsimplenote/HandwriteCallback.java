package itop.mobile.xsimplenote;

import valritor.note.view.EJ_HandwriteView;

/**
 * Maps handwriting panel buttons to editor actions.
 */
class HandwriteCallback implements EJ_HandwriteView.HandwriteListener {
    final EJ_NewNoteActivity activity;

    HandwriteCallback(EJ_NewNoteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onColorSelected() {
	}

	@Override
	public void onFinish() {
		// The glyph is stored and inserted at once, through the auto-commit's path.
		activity.sketchView.commitNow();
	}

	@Override
	public void onColorClick() {
		// The colour button hides the sketch rather than picking a colour.
		activity.hideSketch();
	}

	@Override
	public void onDeleteClick() {
		activity.deleteCharBeforeCursor();
	}

	@Override
	public void onSpaceClick() {
		activity.insertSketchImage();
	}

	@Override
	public void onLineClick() {
		activity.insertNewLine();
	}

	@Override
	public void onSketchTouch() {
		// A glyph that committed itself goes into the text too, and the next one is stored after it.
		activity.insertSketchSpan(false);
	}
}
