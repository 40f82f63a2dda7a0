/*
 * Turns a click into an image share: the show activity renders the note text to a bitmap, and only
 * a non-null result opens the bitmap share menu.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.graphics.Bitmap;
import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class BitmapShareClickListener implements View.OnClickListener {
    final AlkNoteShowActivity activity;
    private final TextNoteEditText noteText;

    BitmapShareClickListener(AlkNoteShowActivity activity,
            TextNoteEditText noteText) {
        this.activity = activity;
        this.noteText = noteText;
    }

    @Override
    public void onClick(View v) {
        final Bitmap bitmap = this.activity.renderNoteToBitmap(noteText);
        // A null render leaves the click with no effect.
        if (bitmap != null)
            this.activity.showBitmapShareMenu(bitmap);
    }
}
