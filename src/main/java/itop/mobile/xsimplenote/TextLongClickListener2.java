/*
 * On a long press, makes the bound text view the activity's selected one and opens the sketch
 * operation menu for the pressed view.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class TextLongClickListener2 implements View.OnLongClickListener {

    TextLongClickListener2(EJ_NoteEditActivity activity,
            TextNoteEditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.selectedTextView = text;
        activity.showSketchOperMenu(v);
        // Returning true consumes the long press, so the edit text's own long-press handling does
        // not run.
        return true;
    }
    
    final EJ_NoteEditActivity activity;
    private final TextNoteEditText text;
}
