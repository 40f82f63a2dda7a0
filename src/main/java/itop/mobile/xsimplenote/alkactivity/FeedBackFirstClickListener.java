/*
 * On click, asks AlkSettingFeedBackActivity to highlight the edit at index 0;
 * FeedBackSecondClickListener passes index 1 instead.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FeedBackFirstClickListener implements View.OnClickListener {
    final AlkSettingFeedBackActivity activity;

    FeedBackFirstClickListener(AlkSettingFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.highlightEdit(0);

    }
}
