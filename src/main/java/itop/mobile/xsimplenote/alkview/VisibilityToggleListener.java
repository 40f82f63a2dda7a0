/*
 * Swaps the settings panel and the plugin scroll area on every tap, so that one is shown while the
 * other is gone.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class VisibilityToggleListener implements View.OnClickListener {

    final AlkBehindView view;

    VisibilityToggleListener(AlkBehindView alkbehindview) {
        view = alkbehindview;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden here, so an INVISIBLE settingView is treated as shown and
        // gets hidden.
        if (view.settingView.getVisibility() == View.GONE) {
            view.settingView.setVisibility(View.VISIBLE);
            view.pluginScroll.setVisibility(View.GONE);
        } else {
            view.settingView.setVisibility(View.GONE);
            view.pluginScroll.setVisibility(View.VISIBLE);
        }
    }
}
