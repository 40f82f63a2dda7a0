/*
 * Click handler for one text editor. It first records the editor as the activity's
 * currentTextNote, the field the attach menu actions read, and then shows the sketch menu at the
 * tapped view.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class NewNoteTextFocusListener
        implements View.OnClickListener {
    final EJ_NewNoteActivity activity;
    private final TextNoteEditText editText;

    NewNoteTextFocusListener(EJ_NewNoteActivity act, TextNoteEditText editText) {
        activity = act;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        activity.currentTextNote = editText;
        activity.showSketchMenu(view);
    }
}
