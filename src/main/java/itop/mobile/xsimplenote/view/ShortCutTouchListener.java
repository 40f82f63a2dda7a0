/*
 * Swaps the shortcut row's background while the row is pressed: the highlight drawable on touch
 * down, and the normal drawable on touch up.
 */
package itop.mobile.xsimplenote.view;

import android.view.MotionEvent;
import android.view.View;

import itop.mobile.xsimplenote.R;

class ShortCutTouchListener implements View.OnTouchListener {
    final ShortCutItemView itemView;

    ShortCutTouchListener(ShortCutItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            itemView.shortcutLayout.setBackgroundResource(R.drawable.title_btn_hight);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            itemView.shortcutLayout.setBackgroundResource(R.drawable.view_select);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
