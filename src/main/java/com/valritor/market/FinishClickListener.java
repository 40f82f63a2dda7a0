/*
 * Closes the MainActivity it was given by calling finish on each click, whatever view fired it.
 */
package com.valritor.market;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    FinishClickListener(MainActivity ma) {
        this.activity = ma;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }

}
