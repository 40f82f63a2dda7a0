/*
 * Handles the text menu in the show screen: position 0 shares the field as an image, position 1
 * shares its text, and any other position does nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

class TextMenuListener implements OperActionDialog.OnActionSelectedListener {
    final AlkNoteShowActivity activity;
    private final AlkNoteEditText editText;

    TextMenuListener(final AlkNoteShowActivity activity,
            final AlkNoteEditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onItemSelected(int arg2) {

        if (arg2 == 0) {
            this.activity.shareTextAsImage(this.editText);
        } else if (arg2 == 1) {
            this.activity.shareTextContent(this.editText);
        }

    }

}
