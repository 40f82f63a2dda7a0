package valritor.note.view;

import android.view.View;

/**
 * Picture button: notifies the listener (onRecordClick picks an image), then hides the menu.
 */
class MenuConfirmClickListener implements View.OnClickListener {
    
    final EJ_MenuView view;
    
    MenuConfirmClickListener(EJ_MenuView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View clicked) {
        if (view.listener != null) {
            view.listener.onRecordClick();
        }
        view.setVisibility(View.GONE);
    }
}
