/*
 * Click handler for a text block in the note editor: it records that block as the focused edit,
 * then shows the text item menu anchored to the clicked view.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class EditTextFocusListener implements View.OnClickListener {
    final AlkNoteEditActivity activity;

    private final TextNoteEditText editText;

    EditTextFocusListener(AlkNoteEditActivity activity, TextNoteEditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        activity.focusedTextEdit = editText;
        activity.showTextItemMenu(v);
    }
}
