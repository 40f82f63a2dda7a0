/*
 * Sketch-view callbacks routed to the note screen: clearing inserts the sketch image, the first
 * special type inserts an image span, and the second appends a newline.
 */
package itop.mobile.xsimplenote.alkactivity;

import itop.mobile.xsimplenote.view.SketchView;

class NoteShowSketchListener implements SketchView.SketchListener {
final AlkNoteShowActivity activity;

NoteShowSketchListener(AlkNoteShowActivity activity) {
    this.activity = activity;
}

@Override
public void onCleared() {
    activity.insertSketchImage();
}

@Override
public void onSpecialType0() {
    activity.insertImageSpan();
}

@Override
public void onSpecialType1() {
    activity.appendNewline();
}
}
