/*
 * Confirm control of the push message screen: with push data present it opens pushParam.pushUrl
 * through AppUtils.openWebPage, then finishes the activity in either case.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import itop.mobile.xsimplenote.util.AppUtils;

class PushMessageConfirmListener implements View.OnClickListener {
    final PushMessageActivity activity;

    PushMessageConfirmListener(PushMessageActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pushParam != null) {
            AppUtils.openWebPage(activity.pushParam.pushUrl, activity);
        }
        activity.finish();
    }
}
