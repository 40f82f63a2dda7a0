package valritor.note.view;

import android.view.View;

/**
 * Notifies the listener of confirm, then hides the menu.
 */
class MenuConfirmClickListener implements View.OnClickListener {
    
    final EJ_MenuView view;
    
    MenuConfirmClickListener(EJ_MenuView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View clicked) {
        if (view.listener != null) {
            view.listener.onConfirm();
        }
        view.setVisibility(View.GONE);
    }
}
