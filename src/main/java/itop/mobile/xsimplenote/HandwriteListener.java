/*
 * Passes handwriting view events on to the note editor. Finishing and touching the sketch both
 * insert the sketch image, with a different flag for each. The delete, space and line keys edit
 * the note, and the colour button hides the sketch view.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.EJ_HandwriteView;

/** Listener for the handwriting view events. */
class HandwriteListener implements EJ_HandwriteView.HandwriteListener {
    final EJ_NoteEditActivity activity;

    HandwriteListener(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // False here and true on sketch touch mark the two different callers of
        // insertSketchImage.
        activity.insertSketchImage(false);
    }

    @Override
    public void onColorClick() {
        activity.hideSketchView();
    }

    @Override
    public void onDeleteClick() {
        activity.deleteLastChar();
    }

    @Override
    public void onSpaceClick() {
        activity.insertBlankSketch();
    }

    @Override
    public void onLineClick() {
        activity.insertLineBreak();
    }

    @Override
    public void onSketchTouch() {
        activity.insertSketchImage(true);
    }

    @Override
    public void onColorSelected() {
        // When no text view is selected, this callback does nothing.
        if (activity.selectedTextView != null) {
            // The newline is appended straight to the selected view's editable text, without going
            // through the editor.
            activity.selectedTextView.getText().append("\n");
        }
    }
}
