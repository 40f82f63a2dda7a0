/*
 * Handles a tap on one of the graffiti toolbar's color buttons. It marks that button selected and
 * every other button unselected, sets the toolbar's locked flag and reports the button's fixed
 * color.
 */
package itop.mobile.xsimplenote.view;

import android.graphics.Color;
import android.view.View;

import itop.mobile.xsimplenote.R;

class ColorToolbarClickListener implements View.OnClickListener {
    final GraffitiColorToolbar toolbar;

    ColorToolbarClickListener(GraffitiColorToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // The loop visits every button. Only the button whose id matches the tapped view is
        // selected and reports a color.
        for (GraffitiButton btn : toolbar.colorButtons) {
            int id = v.getId();
            if (id == btn.getId()) {
                btn.setSelectedState(true);

                // White is used when a matching id has no case below.
                int color = Color.WHITE;
                switch (v.getId()) {

                    case R.id.color_toolbar_black_id:
                        color = 0xFF000000;
                        break;
                    case R.id.color_toolbar_red_id:
                        color = 0xFFFF0000;
                        break;
                    case R.id.color_toolbar_yellow_id:
                        color = Color.YELLOW;
                        break;
                    case R.id.color_toolbar_green_id:
                        color = 0xFF07D701;
                        break;
                    case R.id.color_toolbar_blue_id:
                        color = 0xFF0000FF;
                        break;
                    case R.id.color_toolbar_pink_id:
                        color = 0xFFFF00FF;
                        break;
                }
                // locked becomes true when the tap lands on a different button from the one
                // selected before, and false when the same button is tapped again. selectedButton
                // must already be non-null.
                if (toolbar.selectedButton.getId() != v.getId()) {
                    toolbar.locked = true;
                } else {
                    toolbar.locked = false;
                }
                toolbar.selectedButton = btn;
                // Called without a null check, so colorChangeListener must be set before the first
                // tap.
                toolbar.colorChangeListener.onColorSelected(color);
            } else {
                btn.setSelectedState(false);
            }
        }
    }
}
