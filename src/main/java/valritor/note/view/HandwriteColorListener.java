/*
 * Applies a color picked on the handwriting view's color toolbar to its sketch pen and redraws the
 * sketch; when the toolbar reports isLocked, it is hidden first.
 */
package valritor.note.view;

import android.view.View;

class HandwriteColorListener implements EJ_GraffitiColorToolbar.ColorSelectListener {
    
    final EJ_HandwriteView view;
    
    HandwriteColorListener(EJ_HandwriteView view) {
        this.view = view;
    }
    
    @Override
    public void onColorChanged(int color) {
        if (view.colorToolbar.isLocked()) {
            view.colorToolbar.setVisibility(View.GONE);
        }
        view.sketchView.setPenColor(color);
        view.sketchView.invalidate();
    }
}
