package valritor.note.view;

import android.view.View;

/**
 * Camera button: notifies the listener (onPicClick takes a photo), then hides the menu.
 */
class MenuCancelClickListener implements View.OnClickListener {
    
    final EJ_MenuView view;
    
    MenuCancelClickListener(EJ_MenuView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View clicked) {
        if (view.listener != null) {
            view.listener.onPicClick();
        }
        view.setVisibility(View.GONE);
    }
}
