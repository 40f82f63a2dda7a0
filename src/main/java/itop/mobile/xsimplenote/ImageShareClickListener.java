/*
 * On click, renders the given note text view to a bitmap and, if rendering returns one, offers it
 * through the viewer's bitmap menu.
 */
package itop.mobile.xsimplenote;

import android.graphics.Bitmap;
import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

/** Click listener for sharing note as image. */
class ImageShareClickListener implements View.OnClickListener {
    final EJ_NoteShowActivity activity;
    private final TextNoteEditText textView;

    ImageShareClickListener(EJ_NoteShowActivity activity, TextNoteEditText textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        Bitmap textBitmap = activity.renderTextToBitmap(textView);
        // A null bitmap leaves the screen unchanged, and no menu appears.
        if (textBitmap != null) {
            activity.showBitmapMenu(textBitmap);
        }
    }
}
