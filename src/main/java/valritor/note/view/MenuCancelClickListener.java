package valritor.note.view;

import android.view.View;

/**
 * Notifies the listener of cancel, then hides the menu.
 */
class MenuCancelClickListener implements View.OnClickListener {
    
    final EJ_MenuView view;
    
    MenuCancelClickListener(EJ_MenuView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View clicked) {
        if (view.listener != null) {
            view.listener.onCancel();
        }
        view.setVisibility(View.GONE);
    }
}
