/*
 * Passes sketch view callbacks on to the viewer: a clear inserts the sketch into the edit, special
 * type 0 reports an inserted sketch, and special type 1 appends a newline.
 */
package itop.mobile.xsimplenote;

import itop.mobile.xsimplenote.view.SketchView;

/** Callback listener for sketch view events. */
class SketchCallbackListener implements SketchView.SketchListener {
    final EJ_NoteShowActivity activity;

    SketchCallbackListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared() {
        activity.insertSketchToEdit();
    }

    @Override
    public void onSpecialType0() {
        activity.onSketchInserted();
    }

    @Override
    public void onSpecialType1() {
        activity.appendNewline();
    }
}
