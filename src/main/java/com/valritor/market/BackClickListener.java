package com.valritor.market;

import android.view.View;

/**
 * Back icon of the app detail screen: closes it.
 */
class BackClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    BackClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() ends only this activity, so back returns to the opening screen.
        activity.finish();
    }
}
