/*
 * On click, asks AlkSettingFeedBackActivity to highlight the edit at index 1;
 * FeedBackFirstClickListener passes index 0 instead.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FeedBackSecondClickListener implements View.OnClickListener {
    final AlkSettingFeedBackActivity activity;

    FeedBackSecondClickListener(AlkSettingFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.highlightEdit(1);

    }
}
